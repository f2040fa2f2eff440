// Stand-in for the Youzan SDK's AbsAuthEvent (outside e-commerce service, not run here): the shop page asks
// the app to log in.
package com.youzan.sdk.event;

import android.view.View;

public abstract class AbsAuthEvent {

    public abstract void call(View view, boolean isLoginStatus);
}
