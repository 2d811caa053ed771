/*
 * Binds a copied list of patients to rows made of a single TextView, filling each row with the
 * patient's name through a formatted string resource. The row whose index equals the selected
 * position gets the primary colour and every other row gets the 87-percent black colour. The
 * selection is a plain index stored by setSelectedPosition and read in getView; it starts at 0, so
 * the first row is highlighted until a caller sets another index.
 */
package com.wellebex.message.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.response.patient.PatientListRes;

import java.util.ArrayList;
import java.util.List;

public class MessagePatientListAdapter extends BaseAdapter {

  /**
   * A private copy of the entries, so later changes to the caller's list are not seen here.
   */
  private List<PatientListRes> patientlist = new ArrayList<PatientListRes>();
  private Context mContext;

  private int positionSelected;



  /**
   * Entries are copied only when Handler_Verify.isListTNull returns false for the given list;
   * otherwise the adapter stays empty and getCount returns 0.
   */
  public MessagePatientListAdapter(Context context, List<PatientListRes> patientlists) {
    this.mContext = context;
    if (!Handler_Verify.isListTNull(patientlists)) {
      patientlist.clear();
      patientlist.addAll(patientlists);
    }
  }

  /**
   * Only stores the index; colours change when getView next binds the rows.
   */
  public void setSelectedPosition(int postion) {
    this.positionSelected = postion;
  }

  @Override
  public int getCount() {
    return patientlist.size();
  }

  @Override
  public Object getItem(int position) {
    return patientlist.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
          LayoutInflater.from(parent.getContext()).inflate(
              R.layout.wellebex_item_message_patitent_list_v1, null);
      // The root of the inflated layout is itself cast to TextView, so that layout must have a
      // TextView as its root.
      holder.patientTvName = (TextView) convertView;
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    PatientListRes patient = (PatientListRes) getItem(position);
    if (patient != null) {
      holder.patientTvName.setText(parent.getContext().getString(
          R.string.wellebex_message_pat_doc_hint, patient.getPatName()));

      if (positionSelected == position) {
        holder.patientTvName.setTextColor(mContext.getResources().getColor(
            R.color.wellebex_app_color_primary));
      } else {
        holder.patientTvName.setTextColor(mContext.getResources().getColor(
            R.color.wellebex_app_color_87_black));
      }


    }
    return convertView;
  }

  private class ViewHolder {
    private TextView patientTvName;
  }

}
