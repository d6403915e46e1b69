/*
 * Inflates one row layout into this LinearLayout and keeps its edit field and delete button.
 * Callers use the getters to read the typed contact and to wire up the delete action. The
 * one-argument constructor calls the two-argument one, so both inflate the same layout.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * One contact row of the meeting form: the contact typed in an edit field and a delete button,
 * hidden until {@link #setDeleteContactVisible()}.
 */
public class MeetingAddContactView extends LinearLayout {
  private EditText lefttv;
  private TextView deleteContact;

  public MeetingAddContactView(Context context) {
    this(context, null);
  }

  public MeetingAddContactView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With this as root and attach set to true, the layout's views become children, view is this
    // row itself, and the ids are looked up inside it.
    View view = LayoutInflater.from(context).inflate(R.layout.meeting_add_contact_view, this, true);
    lefttv = (EditText) view.findViewById(R.id.lefttv);
    deleteContact = (TextView) view.findViewById(R.id.delete_contact);
  }

  public EditText getLefttv() {
    return lefttv;
  }

  public void setLefttvStr(String lefttvStr) {
    lefttv.setText(lefttvStr);
  }

  public TextView getDeleteContact() {
    return deleteContact;
  }

  public void setDeleteContactVisible() {
    deleteContact.setVisibility(View.VISIBLE);
  }
}
