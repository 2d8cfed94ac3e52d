// Stand-in for the Zhima (Ant) credit authorisation SDK (not served); not the vendor's code.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
    void onComplete(Bundle result);

    void onError(Bundle error);

    void onCancel();
}
