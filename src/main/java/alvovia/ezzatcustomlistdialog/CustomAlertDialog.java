/*
 * Shows a single-choice list dialog: each string given to the constructor becomes an unchecked
 * DialogListItem in ListData, which the inner adapter binds to rows of radio buttons. A tap on a
 * row's text or containers goes through UpdateViews, which sets the radio buttons and ListData so
 * at most one row stays checked; the radio listener does the same when the button itself is
 * tapped. Each change to a row posts, on one shared Handler, a report of that row's position to
 * the ICustomDialogEventListener, followed by dismiss, 500 ms later. The constructor builds the
 * views, ListData and adapter that every other method uses.
 */
package alvovia.ezzatcustomlistdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class CustomAlertDialog extends Dialog
{
	private String title;
	private String confirmmessage;
	Context context;
	
	/**
	 * Receives the chosen position through SetReturnedValue; it is stored without a null check, so
	 * a null listener fails only when a report runs.
	 */
	private ICustomDialogEventListener onCustomDialogEventListener;
	String NoItemsSelected;
	/**
	 * Holds one item per constructor string, in the same order; the adapter shares this very list,
	 * so changes made here show at the next bind.
	 */
	ArrayList<DialogListItem> ListData;
	Typeface font;
	DialogAdapter adapter;
	ListView listView;
	public int SelectedPosition = 0;
	/**
	 * Shared by every row's radio listener, so clearing its queue cancels any report still pending
	 * from an earlier change.
	 */
	Handler handler = new Handler();
	View view;
	View view_headerdivider,view_footerdivider;
	
	public CustomAlertDialog(Context context,ArrayList<String> Data,
			ICustomDialogEventListener onCustomDialogEventListener){
		super(context);
		// Must come before setContentView, since a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
				// Replaces the window's default background with a transparent one, so only the
				// inflated layout is drawn.
				getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				Resources resources = context.getResources();
				Configuration config = new Configuration(resources.getConfiguration());
				config.orientation = Configuration.ORIENTATION_PORTRAIT;

		this.context = context;
		this.onCustomDialogEventListener = onCustomDialogEventListener;
		NoItemsSelected = context.getString(R.string.no_item_selected);
		// Loaded once and applied in getView only when the default language is Arabic; if the
		// asset is missing, createFromAsset throws and the dialog cannot be built.
		font = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
		view = getLayoutInflater().inflate(R.layout.customdialog_layout, null);
		this.setContentView(view);
		view_headerdivider = view.findViewById(R.id.view_dialog_separate_title_view);
		view_footerdivider = view.findViewById(R.id.view_dialog_separate_view);
		// INVISIBLE keeps the dividers' space in the layout, while the two Change...Visiablity
		// methods use GONE when hiding, which removes that space.
		view_headerdivider.setVisibility(View.INVISIBLE);
		view_footerdivider.setVisibility(View.INVISIBLE);

		listView = view.findViewById(R.id.list_dialog_listview);
		// FillData must run before the adapter is made, because the adapter takes ListData by
		// reference.
		FillData(Data);
		adapter = new DialogAdapter(context, ListData);
		listView.setAdapter(adapter);
	    }
	
	public void ChangeHeaderDividerVisiablity(boolean visible)
	{
		if (visible)
			view_headerdivider.setVisibility(View.VISIBLE);
		else
			view_headerdivider.setVisibility(View.GONE);
	}
	
	public void ChangeFooterDividerVisiablity(boolean visible)
	{
		if (visible)
			view_footerdivider.setVisibility(View.VISIBLE);
		else
			view_footerdivider.setVisibility(View.GONE);
	}
	
	public void SetNoItemsSelected (String message){
		this.NoItemsSelected = message;
	}
	
	/**
	 * The radio listener's delayed runnable calls this with its row's position just before
	 * dismissing.
	 */
	public void SetReturnedValue (int value)
	{
		onCustomDialogEventListener.customDialogEvent(value);
	}
	
	/**
	 * Every item starts unchecked; an empty list gives an empty dialog and a null list throws.
	 */
	private void FillData(ArrayList<String> Data){
		ListData = new ArrayList<DialogListItem>();
		for(int i=0; i < Data.size();i++)
		{
			ListData.add(new DialogListItem(Data.get(i), false));
		}
	}
	
	/**
	 * This changes the locale of the context's resources for later lookups and makes it the
	 * default locale. The code is lowercased, so "AR" becomes "ar", the form getView compares
	 * against.
	 */
	public static void SetAppLanguage(Context context,String language_code)
	{
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(language_code.toLowerCase(Locale.ENGLISH));
		res.updateConfiguration(conf, dm);
		// getView reads this default locale when deciding whether to apply the Arabic font.
		Locale.setDefault(conf.locale);
	}
	
	/**
	 * Checks only the given item, so position 2 of four items leaves 0, 1 and 3 unchecked, then
	 * rebinds the rows; getView clears each radio listener before setting its state, so nothing is
	 * reported and the dialog stays open. A position outside 0 to size-1 throws.
	 */
	public void UpdateCheckboxes(int position)
	{
		for(int i=0;i<ListData.size();i++)
		{
			ListData.get(i).SetChecked(false);
		}
		ListData.get(position).SetChecked(true);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Handles taps on a row's text or containers, where view carries the tag Check_position and
	 * isChecked is the opposite of the stored state. For example, with row 1 checked, a tap on row
	 * 2's text unchecks row 1 and checks row 2 in both the views and ListData.
	 */
	public void UpdateViews(View view,boolean isChecked,int position)
	{
				if (view.getTag().equals("Check_"+position)){
					if (isChecked)
					{					
						// Rows are looked up by their View_i tag across the window's whole view
						// tree, since getView tags each bound row that way.
						for(int i=0;i<ListData.size();i++){
							// The tapped row is on screen, so its lookup finds a view.
							if (view.getTag().equals("Check_"+i))
							{
								((RadioButton)listView.getRootView().findViewWithTag("View_"+i).findViewById(R.id.radio_dialog_list_item))
								.setChecked(true);
								ListData.get(i).SetChecked(true);
							}
							else
							{
								// A row scrolled out of sight has no view; getView binds it from ListData.
								View row = listView.getRootView().findViewWithTag("View_"+i);
								if (row != null)
									((RadioButton)row.findViewById(R.id.radio_dialog_list_item))
									.setChecked(false);
								ListData.get(i).SetChecked(false);
							}
						}					
					}
					else
					{						
						for(int i=0;i<ListData.size();i++){
							if (view.getTag().equals("Check_"+i))
							{
								((RadioButton)listView.getRootView().findViewWithTag("View_"+i).findViewById(R.id.radio_dialog_list_item))
								.setChecked(false);
								ListData.get(i).SetChecked(false);
							}
						}
					}		
						// setChecked above fires the clicked row's radio listener, which reports the
						// choice and closes after 500 ms, whether the row ended checked or unchecked.
				}	
	}
	
	/**
	 * Binds each DialogListItem to a reused or newly inflated row, tagging the row View_position
	 * and its parts Check_position so that UpdateViews and the radio listeners can find them.
	 */
	class DialogAdapter extends BaseAdapter{
		public DialogAdapter(Context context,ArrayList<DialogListItem> Data)
		{
			this.context = context;
			this.Data = Data;
		}
		Context context;
		ArrayList<DialogListItem> Data;
		View view;
		@Override
		public int getCount() {
			return Data.size();
		}

		@Override
		public Object getItem(int position) {
			return Data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row still carries the tags and listeners of the position it showed last;
			// the steps below rebind all of them for this position.
			view = convertView;
			
			   if(view == null) {
			             LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			             view = inflater.inflate(R.layout.list_item_layout, null);
			           }

			           DialogListItem current = Data.get(position);

			   final TextView txt_item = view.findViewById(R.id.txt_dialog_list_item);
			   final RadioButton radio_item = view.findViewById(R.id.radio_dialog_list_item);
			   final RelativeLayout reli_list_item_container = view.findViewById(R.id.reli_list_item_container);
			   final RelativeLayout reli_list_item_sub_container = view.findViewById(R.id.reli_list_item_sub_container);
			   
			   if (Locale.getDefault().getLanguage().equals("ar"))
			   txt_item.setTypeface(font);
			   
			   // The listener kept from the row's last bind is cleared before setChecked, so
			   // restoring the stored state reports nothing; the new listener is set just after.
			   radio_item.setOnCheckedChangeListener(null);
			   radio_item.setTag("Check_"+position);
			   txt_item.setTag("Check_"+position);
			   reli_list_item_container.setTag("Check_"+position);
			   reli_list_item_sub_container.setTag("Check_"+position);
			   
			   view.setTag("View_"+position);
			   txt_item.setText(current.GetTitle());
			   
			   if (current.IsChecked())
				   radio_item.setChecked(true);
			   else
				   radio_item.setChecked(false);
			   
			   // Fires on any change to this button, whether from a tap on it, from UpdateViews,
			   // or from another row's listener clearing it.
			   radio_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (buttonView.getTag().equals("Check_"+position)){
						if (isChecked)
						{					
							for(int i=0;i<ListData.size();i++){
								if (buttonView.getTag().equals("Check_"+i))
								{
									((RadioButton)listView.getRootView().findViewWithTag("View_"+i).findViewById(R.id.radio_dialog_list_item))
									.setChecked(true);
									ListData.get(i).SetChecked(true);
								}
								else
								{
									// A row scrolled out of sight has no view; getView binds it from ListData.
									View row = listView.getRootView().findViewWithTag("View_"+i);
									if (row != null)
										((RadioButton)row.findViewById(R.id.radio_dialog_list_item))
										.setChecked(false);
									ListData.get(i).SetChecked(false);
								}
							}					
						}
						else
						{						
							for(int i=0;i<ListData.size();i++){
								if (buttonView.getTag().equals("Check_"+i))
								{
									((RadioButton)listView.getRootView().findViewWithTag("View_"+i).findViewById(R.id.radio_dialog_list_item))
									.setChecked(false);
									ListData.get(i).SetChecked(false);
								}
							}
						}		
						// Clearing the old row fires its listener too; only the report posted last, for
						// the row being chosen, is kept.
						handler.removeCallbacksAndMessages(null);
						Runnable runnable = new Runnable() {	
							public void run() {
								SetReturnedValue(position);
								dismiss();
							}
						};
						// The report names the position this listener was bound to, and the dialog
						// closes only after 500 ms pass with no further change.
						handler.postDelayed(runnable, 500);
				}	
				}
			});
			   
			   txt_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the flipped stored state, so a tap on an already checked row unchecks
					// it.
					UpdateViews(v,!(ListData.get(position).IsChecked()),position);
				}
			});
			   // Same toggle as the text, so a tap anywhere in the row behaves alike.
			   reli_list_item_container.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UpdateViews(v,!(ListData.get(position).IsChecked()),position);
					}
				});
			   reli_list_item_sub_container.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UpdateViews(v,!(ListData.get(position).IsChecked()),position);
					}
				});
			return view;
		}
		
	}
	
	
	public interface ICustomDialogEventListener
	{
		public void customDialogEvent(int value);
	}
}
