/*
 * Process-wide holder of one private SharedPreferences file; initializeApp must run before prefs
 * is read, or the lateinit access throws.
 */
package com.selvimex.android.icit.util

import android.content.Context
import android.content.SharedPreferences

object Pref {

    lateinit var prefs: SharedPreferences
        private set
    private const val PREFERENCE_NAME = "_pref"

    private var editor: SharedPreferences.Editor? = null
    private var mContext: Context? = null

    /**
     * The default name replaces dots with underscores and appends _pref, so package a.b gives
     * a_b_pref.
     */
    fun initializeApp(context: Context,
                      name: () -> String = {context.packageName.replace('.','_') + PREFERENCE_NAME}){

        mContext = context
        prefs = context.getSharedPreferences(name(), Context.MODE_PRIVATE)
        editor = prefs.edit()
    }

}
