/*
 * Click handlers for the contact page, exposed as BindingCommand fields for data binding. One
 * decodes a bundled image, saves it to the gallery and notifies the media store. The other two
 * copy a string resource to the clipboard and confirm with a toast.
 */
package com.syralix.streamix.view.about.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.syralix.hollylib.mvvm.base.BaseViewModel;
import com.syralix.hollylib.mvvm.binding.command.BindingAction;
import com.syralix.hollylib.mvvm.binding.command.BindingCommand;
import com.syralix.hollylib.utils.AlbumNotifyHelper;
import com.syralix.hollylib.utils.ImageUtils;
import com.syralix.hollylib.utils.ResourcesUtils;
import com.syralix.hollylib.utils.ToastUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.utils.DataUtil;

public class ContactUsViewModel extends BaseViewModel {
    public ContactUsViewModel(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 保存二维码到相册
     */
    public final BindingCommand onClickSaveImage = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Target folder is a contact subfolder under the pictures root. The trailing slash
            // lets the file name be appended directly when the media store is notified.
            String path = DataUtil.getRootPath(Environment.DIRECTORY_PICTURES) + "/contact/";
            Bitmap qrcode = BitmapFactory.decodeResource(ResourcesUtils.getResources(), R.mipmap.ic_wechat);
            // The bundled image is decoded again on every click and saved under a fixed file name.
            // Success and failure each show their own toast.
            if (ImageUtils.saveImageToGallery(context, qrcode, path, "moma_contact.jpg")) {
                ToastUtils.showShort(ResourcesUtils.getString(R.string.save_to_ablum_success));
                //更新相册
                AlbumNotifyHelper.insertImageToMediaStore(context, path + "moma_contact.jpg", 0L);
            } else {
                ToastUtils.showShort(ResourcesUtils.getString(R.string.save_to_ablum_failed));
            }
        }
    });

    /**
     * 复制Facebook地址到剪辑板
     */
    public final BindingCommand onLongClickSaveFacebook = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label and carries only the resource text, and it replaces the
            // clipboard's current primary clip.
            cmb.setPrimaryClip(ClipData.newPlainText(null, ResourcesUtils.getString(R.string.facebook_address)));
            ToastUtils.showShort(context.getResources().getString(R.string.text_copy_ok));
        }
    });

    /**
     * 复制邮箱地址到剪辑板
     */
    public final BindingCommand onLongClickSaveEmail = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Works like the Facebook command, except that it copies the email resource.
            cmb.setPrimaryClip(ClipData.newPlainText(null, ResourcesUtils.getString(R.string.email_address)));
            ToastUtils.showShort(context.getResources().getString(R.string.text_copy_ok));
        }
    });
}
