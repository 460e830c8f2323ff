/*
 * Static helpers that each open one screen with an Intent and pass that screen's parameters as
 * extras. Several helpers share the keys class_type and matrix_id. Three helpers open the same
 * post screen and differ only in class_type and whether matrix_id is set.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.CreateShortVideoActivity;
import com.ixnevex.matrixnum.ui.activity.HotClassActivity;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;

public class StartClassUtils {

    //开始指定类型页面
    public static void startMatrixClassActivity(Activity activity, String type, int matrixId) {
        // matrixId is used as the request code, so the result returns to the activity's
        // onActivityResult with that value. A negative value means no result comes back.
        Intent intent = new Intent(activity, HotClassActivity.class);
        // The receiving screen must read this extra by the key exactly as written here.
        intent.putExtra("type,", type);
        activity.startActivityForResult(intent, matrixId);
    }


    //开始直播界面
    public static void startLiveActivity(Context context, String type, int matrixId) {
        // Opens the same screen as startMediaActivity and startAtlas; only this helper adds
        // matrix_id.
        Intent intent = new Intent(context, PostMediaActivity.class);
        intent.putExtra("class_type", type);
        intent.putExtra("matrix_id", matrixId);
        context.startActivity(intent);
    }


    //开始发文界面
    public static void startMediaActivity(Context context, String type) {
        Intent intent = new Intent(context, PostMediaActivity.class);
        intent.putExtra("class_type", type);
        context.startActivity(intent);
    }


    public static void startShortActivity(Context context) {
        Intent intent = new Intent(context, CreateShortVideoActivity.class);
        context.startActivity(intent);
    }


    public static void startAssetActivity(Context context) {
        Intent intent = new Intent(context, MediaAttestActivity.class);
        context.startActivity(intent);
    }


    public static void startPersonMatrix(Context context, int id) {
        Intent intent = new Intent(context, PersonalMatrixActivity.class);
        // Uses the matrix_id key, the same key startLiveActivity uses for its matrix id.
        intent.putExtra("matrix_id", id);
        context.startActivity(intent);
    }


    public static void startTopicActivity(Context context, String type, int id, String title) {
        Intent intent = new Intent(context, ShortClassActivity.class);
        intent.putExtra("class_type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startAttentManager(Context context, int viewType) {
        Intent intent = new Intent(context, ConcerMoreActivity.class);
        intent.putExtra("view_type", viewType);
        context.startActivity(intent);
    }


    public static void startAtlas(Context context, String type) {
        // Builds the same Intent as startMediaActivity; the two differ only in the type the caller
        // passes.
        Intent intent = new Intent(context, PostMediaActivity.class);
        intent.putExtra("class_type", type);
        context.startActivity(intent);
    }



    public static void startManuscript(Context context){
        Intent intent = new Intent(context, ManuscriptActivity.class);
        context.startActivity(intent);
    }

}
