/*
 * Gives any Activity a jcameraview property that looks up the JCameraView by id on each access.
 */
package kotlinx.android.synthetic.main.nc_activity_take_video

import android.app.Activity
import com.cjt2325.cameralibrary.JCameraView
import com.ixnevex.matrixnum.R

val Activity.jcameraview: JCameraView get() = findViewById<JCameraView>(R.id.jcameraview)
