/*
 * Abstract fragment that receives back-key events through OnFragmentBack; subclasses supply a
 * restart hook, their load URL and share handling.
 */
package com.pelnelix.ventures.tm_discover.web;

import androidx.fragment.app.Fragment;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;

public abstract class BaseH5Fragment extends Fragment implements OnFragmentBack {

    public abstract void onReStart();


    public abstract String getLoadUrl();

    public abstract void handleShareCallback();

}
