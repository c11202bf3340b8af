/*
 * Callback for a click on a view, reporting whether the press was long.
 */
package com.bralavio.audiogeetabangla.Interface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, boolean isLongClick);
}
