/*
 * Settings screen for streaming with a quality choice, a resolution choice and a bitrate slider,
 * all persisted through SPUtils. Quality and resolution share one saved index, so a choice in
 * either drop-down sets both labels to the same position in their arrays. The slider saves its
 * progress when a drag ends. Its label follows the thumb and shows progress times 100 plus 500.
 * The saved bitrate is applied half a second after setup by a timer whose subscription onDestroy
 * disposes.
 */
package com.syralix.streamix.view.video;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.syralix.hollylib.mvp.base.BaseActivity;
import com.syralix.hollylib.utils.SPUtils;
import com.syralix.hollylib.utils.ScreenUtil;
import com.syralix.streamix.R;
import com.syralix.streamix.view.constant.SharePreferenceConstants;
import com.syralix.streamix.view.widget.spinner.DropDownSpinner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PushSettingActivity extends BaseActivity {

    /**
     * Quality labels from array_video_quality; entry i pairs with pxArray[i] through the shared
     * index.
     */
    private String[] qualityArray;
    private String[] pxArray;
    /**
     * Filled by the ButterKnife binder from the layout ids given in these annotations.
     */
    @BindView(R.id.rl_quality_switch)
    RelativeLayout qualitySwitch;
    @BindView(R.id.tv_cur_qua)
    TextView tvQua;
    @BindView(R.id.rl_px_switch)
    RelativeLayout pxSwitch;
    @BindView(R.id.tv_cur_px)
    TextView tvPx;
    @BindView(R.id.sb_rate_progress)
    SeekBar rateBar;
    @BindView(R.id.seek_text)
    TextView tvRate;

    /**
     * 当前选择的质量
     */
    private int selectedPosition;
    /**
     * Timer that applies the saved bitrate to the slider; disposed in onDestroy.
     */
    private Disposable disposable;


    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        // initData runs first so the labels and selectedPosition are set before any listener can
        // read them.
        initData();
        setListeners();
    }

    private void initData() {
        qualityArray = getResources().getStringArray(R.array.array_video_quality);
        pxArray = getResources().getStringArray(R.array.array_video_px);
        // Defaults to index 2 when nothing is saved; a saved value at or past the quality array
        // length falls back to 0, so a saved 5 with three entries becomes 0.
        selectedPosition = SPUtils.getInstance().getInt(SharePreferenceConstants.VIDEO_QUALITY_RESOLUTION, 2);
        if (selectedPosition >= qualityArray.length) {
            selectedPosition = 0;
        }
        tvQua.setText(qualityArray[selectedPosition]);
        tvPx.setText(pxArray[selectedPosition]);
    }

    private void setListeners() {
        qualitySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new spinner as wide as the row and passes it the current
                // index.
                DropDownSpinner spinner = new DropDownSpinner(PushSettingActivity.this,
                        Arrays.asList(qualityArray),
                        selectedPosition,
                        v.getWidth());
                // The negative y offset of one row height places the list over the row itself
                // rather than below it.
                spinner.showAsDropDown(v, 0, -v.getHeight());
                spinner.setOnItemSelectListener(new DropDownSpinner.OnSelectBoxItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        tvQua.setText(qualityArray[position]);
                        tvPx.setText(pxArray[position]);
                        selectedPosition = position;
                        // The index is saved at once, so leaving the screen needs no separate save
                        // step.
                        SPUtils.getInstance().put(SharePreferenceConstants.VIDEO_QUALITY_RESOLUTION, position);
                    }
                });
            }
        });

        pxSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resolution list uses the same selectedPosition, so it opens on the index
                // last chosen in either list.
                DropDownSpinner spinner = new DropDownSpinner(PushSettingActivity.this,
                        Arrays.asList(pxArray),
                        selectedPosition,
                        v.getWidth());
                spinner.showAsDropDown(v, 0, -v.getHeight());
                spinner.setOnItemSelectListener(new DropDownSpinner.OnSelectBoxItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        tvPx.setText(pxArray[position]);
                        tvQua.setText(qualityArray[position]);
                        selectedPosition = position;
                        // Same key as the quality list, so both rows always restore to one
                        // position.
                        SPUtils.getInstance().put(SharePreferenceConstants.VIDEO_QUALITY_RESOLUTION, position);
                    }
                });
            }
        });


        rateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the delayed setProgress alike, so the label is also
                // placed at start.
                updateSeekbarNum(seekBar, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a touch drag saves; the programmatic setProgress below does not
                // reach this callback.
                SPUtils.getInstance().put(SharePreferenceConstants.VIDEO_BITRATE, seekBar.getProgress());
            }
        });
        // Saved progress defaults to 15, which the label shows as 15*100+500 = 2000.
        int progress = SPUtils.getInstance().getInt(SharePreferenceConstants.VIDEO_BITRATE, 15);
        // updateSeekbarNum reads view widths, which stay zero until layout; setting progress after
        // 500 ms on the main thread lets that reading happen later.
        disposable = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                rateBar.setProgress(progress);
            }
        });
    }

    private void updateSeekbarNum(SeekBar seekBar, int progress) {
        // Displayed value is progress*100+500, so progress 0 shows 500 and progress 15 shows 2000.
        tvRate.setText(String.valueOf(progress * 100 + 500));

        float w = tvRate.getWidth();
        float left = seekBar.getLeft();
        float max = Math.abs(seekBar.getMax());
        float off = ScreenUtil.dip2px(this, 15);
        // Centers the label on the thumb. It starts at the bar's left edge minus half the label
        // width, adds the 15 dp inset, then steps across the inner width (width minus both insets)
        // by progress/max. Example: left 0, label 40, inset 30 px, width 630, max 30, progress 15
        // gives -20+30+(570/30)*15 = 295.
        float l = (left - w / 2) + off + ((seekBar.getWidth() - 2 * off) / max) * progress;
        tvRate.setX(l);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending timer so it cannot set progress on a destroyed screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected int createRootView() {
        return R.layout.activity_push_setting;
    }

}
