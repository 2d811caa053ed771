/*
 * Shows a bottom-anchored dialog listing a doctor's appointment slots for one date, then hands the
 * tapped slot back together with the schedule details the dialog was built with. The constructor
 * only stores its values. onCreate turns each SourceListRes into one display line with
 * parseDocSectionList. It then sizes the window from the row heights measured by
 * getListViewHeight. Tapping a row dismisses the dialog and passes every stored field plus the
 * chosen item to the listener given to setOrderBtnClickListener; with no listener set, a tap only
 * closes the dialog.
 */
package com.wellebex.doctor.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;

import java.util.List;

public class DocSchDialog extends AlertDialog implements  View.OnClickListener {
	private OnSelectDocSchListener orderBtnClickListener;
	private ListView docDialogListView;
	private List<SourceListRes> docSectionList;
	private SourceListRes selectedDocPlan;
	private String docSchDate;
	private int regType; 
	private String clinicArea; 
	private String clinicName; 
	private String waitArea;
	private long schId; 
	private String hosDistName; 
	private String hosDistAddr; 
	private String clinicRoom; 
	private String primeCost; 
	private String cost; 
	private String hosDiscount; 
	private Double regFee;
	
	/**
	 * docSectionList must not be null, because parseDocSectionList calls size() on it during
	 * onCreate.
	 */
	public DocSchDialog(Context context, int regType, String docSchDate , Double regFee,
			 String clinicName, String clinicArea,String waitArea,
			long schId, String hosDistName, String hosDistAddr, String clinicRoom, String primeCost, String cost, String hosDiscount,
			List<SourceListRes> docSectionList) {
		super(context,R.style.WellebexStyleAlertDialog);
		this.regType = regType;
		this.docSchDate = docSchDate;
		this.regFee = regFee;
		this.clinicArea = clinicArea;
		this.clinicName = clinicName;
		this.waitArea = waitArea;
		this.schId = schId;
		this.hosDistName = hosDistName;
		this.hosDistAddr = hosDistAddr;
		this.clinicRoom= clinicRoom;
		this.primeCost = primeCost;
		this.cost = cost;
		this.hosDiscount = hosDiscount;
		this.docSectionList = docSectionList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_doc_sch_v1);
		setCancelable(true);
		setCanceledOnTouchOutside(true);


		final Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);

		TextView schDateView = (TextView) findViewById(R.id.docDialogDateView);
		// When no date is given, the date view keeps whatever text the layout defines.
		if(docSchDate != null ) schDateView.setText("就诊日期:  "+docSchDate);
		
		findViewById(R.id.docDialogCloseBtn).setOnClickListener(this);

		docDialogListView = (ListView)findViewById(R.id.docDialogListView);
		// Row i of the adapter is built from docSectionList.get(i), so a clicked position indexes
		// the same list in the click handler below.
		docDialogListView.setAdapter(new ArrayAdapter<CharSequence>(
				getContext(),R.layout.wellebex_item_doc_source_v1,parseDocSectionList(docSectionList)));
		docDialogListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position,
					long id) {
				// The dialog closes before the listener runs, so the listener never sees it still
				// open.
				DocSchDialog.this.dismiss();
				selectedDocPlan =  docSectionList.get(position);
				if(orderBtnClickListener != null) orderBtnClickListener.onSelect(regType, docSchDate, regFee, clinicName, clinicArea, waitArea, schId, hosDistName, hosDistAddr, clinicRoom, primeCost, cost, hosDiscount, selectedDocPlan);
			}
		});  
		
		// The size is set after the adapter is attached because getListViewHeight measures the
		// adapter's rows. If the rows exceed a third of PixValue.height(), the height is half the
		// screen; otherwise it is a sixth of the screen plus the rows. For a 1920 px screen, 500
		// px of rows gives 320 + 500 = 820 px, and 800 px of rows gives 960 px.
		final WindowManager.LayoutParams wmlp = window.getAttributes();
		wmlp.width = PixValue.m.widthPixels;
		int listViewHeight = getListViewHeight();
		if(listViewHeight > PixValue.height()/3) wmlp.height = PixValue.m.heightPixels/2;
		else  wmlp.height  = PixValue.m.heightPixels/6 + listViewHeight;
	}
	
	
    /**
     * Each row is built from the adapter and measured with a zero (unspecified) measure spec, and
     * the measured heights are summed. A null adapter gives 0.
     */
    private int getListViewHeight() {  
        ListAdapter listAdapter = docDialogListView.getAdapter();  
        int totalHeight = 0;  
        if(listAdapter==null){
        	return totalHeight;
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {  
            View listItem = listAdapter.getView(i, null, docDialogListView);  
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }  
        // A single row still counts one divider; otherwise count − 1 dividers are added. For
        // example, 3 rows of 100 px with a 2 px divider give 304.
        if(listAdapter.getCount()==1){
        	totalHeight += docDialogListView.getDividerHeight(); 
        }else{
        	totalHeight += docDialogListView.getDividerHeight() * (listAdapter.getCount() - 1);  
        }
        return totalHeight;  
    } 
	




	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.docDialogCloseBtn) this.dismiss();
	}
	
	public void setOrderBtnClickListener(OnSelectDocSchListener orderBtnClickListener) {
		this.orderBtnClickListener = orderBtnClickListener;
	}

	/**
	 * Each line holds up to three parts: the take index followed by "号", then the time, then the
	 * remaining count. The time is the start alone, the end alone, or "start-end", and it is left
	 * out when both are blank. For index "5", 08:00 to 08:30 and 3 remaining, the line is "5号
	 * 08:00-08:30  剩余3个".
	 */
	private CharSequence[] parseDocSectionList(List<SourceListRes> docSectionList) {
		CharSequence[] docSectionListStr = new CharSequence[docSectionList.size()];

		for(int i = 0; i < docSectionList.size(); i++) {
			SourceListRes sectionItem = docSectionList.get(i);
			StringBuffer sb = new StringBuffer();
			if(!Handler_String.isBlank(sectionItem.getTakeIndex())) sb.append(sectionItem.getTakeIndex()).append("号");
			if(!Handler_String.isBlank(sectionItem.getExpectStime()) && Handler_String.isBlank(sectionItem.getExpectEtime())){
				sb.append("  ").append(sectionItem.getExpectStime());
			}else if(Handler_String.isBlank(sectionItem.getExpectStime()) && !Handler_String.isBlank(sectionItem.getExpectEtime())){
				sb.append("  ").append(sectionItem.getExpectEtime());
			}else if(!Handler_String.isBlank(sectionItem.getExpectStime()) && !Handler_String.isBlank(sectionItem.getExpectEtime())){
				sb.append("  ").append(sectionItem.getExpectStime()).append("-").append(sectionItem.getExpectEtime());
			}
			if(sectionItem.getTimeRemainNo() != null) sb.append("  剩余").append(sectionItem.getTimeRemainNo()).append("个");

			docSectionListStr[i] = sb.toString();
		}

		return docSectionListStr;
	}

	/**
	 * Receives the same values the constructor took, plus the SourceListRes the user tapped.
	 */
	public interface OnSelectDocSchListener {
		public void onSelect(int regType, String docSchDate , Double regFee,
							 String clinicName, String clinicArea,String waitArea,
							 long schId, String hosDistName, String hosDistAddr, String clinicRoom, String primeCost, String cost, String hosDiscount,
							 SourceListRes docPlan);
	}
}
