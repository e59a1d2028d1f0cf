/*
 * Two smoke checks. The payment-password screen starts and shows its title, and the project-start
 * screen's image area offers a choice whose second item opens an image picker.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayPwdAndToStartProjectTest extends ServerCase {

    @Test
    public void payPwdOpensByItsIntent() {
        PayPwdActivity a = start(PayPwdActivity.class);
        assertEquals("支付密码", text(a, R.id.center_tv));
    }

    @Test
    public void toStartProjectImageOpensTheImageChoice() {
        ToStartProjectActivity a = start(ToStartProjectActivity.class);
        tap(a, R.id.ivImage);
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("拍照", d.getItems()[0].toString());
        // Item 0 is the camera; item 1 picks an existing image through ACTION_GET_CONTENT with an
        // image type.
        d.clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
