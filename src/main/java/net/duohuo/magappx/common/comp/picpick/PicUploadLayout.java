/*
 * Keeps pics and the first pics.size() children in step, with the add cell last. A picker answer
 * goes through onActivityResult, which sets picFilePath and calls addPicFile for each path;
 * addPicFile shows the thumbnail and starts its upload. isUploadOk and getPicAids read the tags
 * that finished uploads set.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.service.file.FileUploader;

/** Thumbnails of the pictures, then a cell that opens the picker; child i shows pics[i], its id as tag. */
public class PicUploadLayout extends LinearLayout {

    List<String> pics = new ArrayList<>();
    String picFilePath;
    /**
     * 64 dp in pixels, so 128 at density 2; the add cell and every thumbnail use it.
     */
    int size = (int) (64 * getResources().getDisplayMetrics().density);

    public PicUploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView addV = new TextView(context);
        addV.setText("+");
        addV.setTextSize(32);
        addV.setGravity(Gravity.CENTER);
        addV.setBackgroundColor(0xFFDDDDDD);
        addV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4097 marks the picker's answer; onActivityResult also accepts 4098.
                UrlSchemeProxy.picPick((Activity) getContext()).goForResult(4097);
            }
        });
        addView(addV, new LayoutParams(size, size));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4097 || requestCode == 4098) {
            // The result extra is a JSON array of paths, so ["a.jpg","b.jpg"] adds two thumbnails;
            // data must not be null here.
            JSONArray paths = JSONArray.parseArray(data.getStringExtra("result"));
            for (int i = 0; i < paths.size(); i++) {
                setPicFilePath(paths.getString(i));
                addPicFile();
            }
        }
    }

    public void setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
    }

    /** Shows and uploads the picture; a failed one is taken out again. */
    public void addPicFile() {
        final ImageView thumb = new ImageView(getContext());
        thumb.setBackgroundColor(0xFF999999);
        thumb.setImageBitmap(BitmapFactory.decodeFile(picFilePath));
        // Inserting at pics.size() puts the thumbnail after earlier ones and keeps the add cell
        // last.
        addView(thumb, pics.size(), new LayoutParams(size, size));
        pics.add(picFilePath);
        Ioc.get(FileUploader.class).upload(new File(picFilePath), new FileUploader.Callback() {
            @Override
            public void onResult(JSONObject result) {
                if (result == null) {
                    // The position is looked up when the answer arrives, since an earlier failure
                    // may have shifted it, and the same position is removed from pics.
                    pics.remove(indexOfChild(thumb));
                    removeView(thumb);
                } else {
                    thumb.setTag(result.getString("aid"));
                }
            }
        });
    }

    public List<String> getPics() {
        return pics;
    }

    public boolean isUploadOk() {
        for (int i = 0; i < pics.size(); i++) {
            // A failed thumbnail is already removed, so only an upload still running gives false.
            if (getChildAt(i).getTag() == null) {
                return false;
            }
        }
        return true;
    }

    public String getPicAids() {
        List<Object> aids = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            aids.add(getChildAt(i).getTag());
        }
        // Tags in display order joined by commas, such as 12,13; check isUploadOk first.
        return TextUtils.join(",", aids);
    }
}
