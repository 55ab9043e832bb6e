/*
 * Holds one list row's title and whether its radio button is checked; the dialog updates the flag
 * as choices change.
 */
package alvovia.ezzatcustomlistdialog;

public class DialogListItem {
	private String Title;
	private boolean isChecked = false;
	
	public DialogListItem(String Title,boolean isChecked)
	{
		this.Title = Title;
		this.isChecked = isChecked;
	}
	
	public String GetTitle(){
		return Title;
	}
	
	public boolean IsChecked()
	{
		return isChecked;
	}
	
	public void SetChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}
}
