package com.syralix.streamix.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syralix.streamix.R;
import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.utils.DataUtil;
import com.syralix.streamix.view.about.contact.ContactUsActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Contact us, reached from the launcher through Home and About; the QR image is saved to
 * the gallery and the two address lines are copied to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    private static final String FACEBOOK = "https://www.facebook.com/example", EMAIL = "support@example.com";

    @Test
    public void tapSavesTheQrImageAndLongPressCopiesTheAddresses() throws Exception {
        Activity home = Screens.launched().get();
        Screens.click(home.findViewById(R.id.iv_about));
        Activity about = Screens.startNext(home);
        Screens.click(Screens.withText(about.getWindow().getDecorView(), "Contact us"));
        Activity contact = Screens.open(routerStarted()).get();
        assertEquals(ContactUsActivity.class, contact.getClass());
        View root = contact.getWindow().getDecorView();
        // English: the English layout, addresses above the QR image
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.indexOf(FACEBOOK) < texts.indexOf(EMAIL));

        Screens.click(qrImage(root));
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
        File saved = new File(DataUtil.getRootPath(Environment.DIRECTORY_PICTURES) + "/contact/moma_contact.jpg");
        assertTrue(saved.length() > 0);
        ShadowContentResolver.InsertStatement insert = shadowOf(contact.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        for (String address : new String[] {FACEBOOK, EMAIL}) {
            Screens.withText(root, address).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Chinese system language, nothing stored: the Chinese layout; a save that cannot write toasts the failure. */
    @Test
    @Config(qualifiers = "zh")
    public void chineseLayoutAndFailedSave() throws Exception {
        File dir = new File(DataUtil.getRootPath(Environment.DIRECTORY_PICTURES) + "/contact");
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile()); // a file where the folder should go
        Activity contact = Screens.start(ContactUsActivity.class, new Intent(Screens.app(), ContactUsActivity.class));
        View root = contact.getWindow().getDecorView();
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.indexOf(EMAIL) < texts.indexOf(FACEBOOK));

        Screens.click(qrImage(root));
        assertEquals("保存到相册失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(contact.getContentResolver()).getInsertStatements().isEmpty());
    }

    /**
     * What navigation() without a context started: ARouter starts it from the Application it was
     * initialised with, which is the first test's of this sandbox (its init runs once).
     */
    private static Intent routerStarted() throws Exception {
        Context routerApp = ReflectionHelpers.getStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext");
        ActivityThread thread = ReflectionHelpers.getField(((ContextWrapper) routerApp).getBaseContext(), "mMainThread");
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(thread.getInstrumentation()), "getNextStartedActivity");
    }

    /** The QR image: the image that takes a tap, other than the header's back icon. */
    private static ImageView qrImage(View v) {
        if (v instanceof ImageView && v.getId() != R.id.iv_back && v.hasOnClickListeners()) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = qrImage(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @After
    public void close() {
        Screens.closeAll();
    }
}
