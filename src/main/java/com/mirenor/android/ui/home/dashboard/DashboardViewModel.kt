package com.mirenor.android.ui.home.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

  /**
   * Value is set at construction, so new observers receive this text immediately.
   */
  private val _text = MutableLiveData<String>().apply {
    value = "This is dashboard Fragment"
  }

  /**
   * Gets the value of text.
   *
   * @return the value of _text
   */
  val text: LiveData<String> = _text
}
