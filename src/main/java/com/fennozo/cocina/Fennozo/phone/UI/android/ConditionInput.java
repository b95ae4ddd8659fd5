/*
 * Pairs one condition form field with its widget, either a text field or a spinner with a field
 * type. SendActionTask checks editText first, then spinner. A type of "alias" sends the spinner's
 * item text; any other type sends its position.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.EditText;
import android.widget.Spinner;

class ConditionInput
{
  final ConditionSetActivity activity;
  EditText editText = null;
  Spinner spinner = null;
  String fieldType = "";

  public ConditionInput(ConditionSetActivity paramConditionSetActivity, EditText paramEditText)
  {
    this.activity = paramConditionSetActivity;
    this.editText = paramEditText;
  }

  public ConditionInput(ConditionSetActivity paramConditionSetActivity, Spinner paramSpinner, String paramString)
  {
    this.activity = paramConditionSetActivity;
    this.spinner = paramSpinner;
    this.fieldType = paramString;
  }
}
