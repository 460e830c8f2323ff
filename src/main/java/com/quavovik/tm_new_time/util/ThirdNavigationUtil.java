/*
 * Opens an installed map app with a route and reports which of four known map packages are
 * installed. startMapApp reads origin, destination and coordinate-type fields from a JSON object
 * and builds a URI in the scheme of the chosen package. It opens that URI with an ACTION_VIEW
 * intent and returns 200 once the activity is started, or 202 on any exception. getMapList checks
 * each package through checkMapAppsIsExist, so a caller can offer only installed apps before
 * calling startMapApp.
 */
package com.quavovik.tm_new_time.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThirdNavigationUtil {

    /**
     * The package names serve both as the install-check targets in getMapList and as the switch
     * keys in startMapApp.
     */
    public static final String PKG_BD_MAP = "com.baidu.BaiduMap";
    public final static String PKG_TX_MAP = "com.tencent.map";
    public final static String PKG_GD_MAP = "com.autonavi.minimap";
    public final static String PKG_SG_MAP = "com.sogou.map.android.maps";

    /**
     * Every field is optional and starts as empty text, or 0 for coordType. A null mapJson, or a
     * coordType that is not a number, throws inside the try block and yields 202.
     */
    public static int startMapApp(Context context, String pkg, JsonObject mapJson) {

        try {
            StringBuilder sb = new StringBuilder();

            String originName = "";
            String originLatitude = "";
            String originLongitude = "";
            String destinationName = "";
            String destinationLatitude = "";
            String destinationLongitude = "";
            int coordType = 0;//0为默认，1为国测局经纬度坐标，2为百度经纬度坐标，3为wgs84坐标

            // Only the seven known keys are read, and any other key is ignored. A key that is
            // absent keeps its default.
            Iterator<String> iterator = mapJson.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                if("coordType".equals(key)){
                    coordType = mapJson.get("coordType").getAsInt();
                }else if("originName".equals(key)){
                    originName = mapJson.get("originName").getAsString();
                }else if("originLatitude".equals(key)){
                    originLatitude = mapJson.get("originLatitude").getAsString();
                }else if("originLongitude".equals(key)){
                    originLongitude = mapJson.get("originLongitude").getAsString();
                }else if("destinationName".equals(key)){
                    destinationName = mapJson.get("destinationName").getAsString();
                }else if("destinationLatitude".equals(key)){
                    destinationLatitude = mapJson.get("destinationLatitude").getAsString();
                }else if("destinationLongitude".equals(key)){
                    destinationLongitude = mapJson.get("destinationLongitude").getAsString();
                }
            }

            // A null pkg makes the string switch throw, and the catch block turns that into 202.
            switch (pkg){
                case PKG_GD_MAP:

                    sb.append("amapuri://route/plan/?sourceApplication=").append(AppUtil.getAppName(context));

                    //填写dev时多了一个适配坐标系开关，
                    // 默认值为0，表示设置的坐标点为高德火星坐标系
                    // 若开发者在调用时传入dev=1，则表示设置的坐标为GPS坐标，将进行自动偏移使起终点在高德地图上正确展示
                    if(coordType == 1){
                        sb.append("&dev=1");
                    }else{
                        sb.append("&dev=0");
                    }

                    sb.append("&t=0");

                    // Each part is appended on its own, so any subset can be sent. For example,
                    // only destinationLatitude 39.9 and destinationLongitude 116.4 add
                    // "&dlat=39.9&dlon=116.4".
                    if(!TextUtils.isEmpty(originName)){
                        sb.append("&sname=").append(originName);
                    }
                    if(!TextUtils.isEmpty(originLatitude)){
                        sb.append("&slat=").append(originLatitude);
                    }
                    if(!TextUtils.isEmpty(originLongitude)){
                        sb.append("&slon=").append(originLongitude);
                    }
                    if(!TextUtils.isEmpty(destinationName)){
                        sb.append("&dname=").append(destinationName);
                    }
                    if(!TextUtils.isEmpty(destinationLatitude)){
                        sb.append("&dlat=").append(destinationLatitude);
                    }
                    if(!TextUtils.isEmpty(destinationLongitude)){
                        sb.append("&dlon=").append(destinationLongitude);
                    }
                    break;
                case PKG_BD_MAP:

                    sb.append("baidumap://map/direction?");
                    sb.append("src=").append(AppUtil.getAppName(context));

                    // Only 1, 2 and 3 add coord_type. 0 or any other value leaves the parameter
                    // out, so the app's own default applies.
                    if(coordType == 1){
                        sb.append("&coord_type=gcj02");
                    }else if(coordType == 2){
                        sb.append("&coord_type=bd09ll");
                    }else if(coordType == 3){
                        sb.append("&coord_type=wgs84");
                    }

                    // The origin is chosen by priority. A name with both coordinates gives
                    // "name:N|latlng:LAT,LNG", a name alone gives just the name, and both
                    // coordinates alone give "latlng:LAT,LNG". A name with only one coordinate
                    // falls to the name-only form. No name and one coordinate leaves the origin
                    // out.
                    if(!TextUtils.isEmpty(originName) &&
                            !TextUtils.isEmpty(originLatitude) &&
                            !TextUtils.isEmpty(originLongitude)){
                        sb.append("&origin=name:").append(originName)
                                .append("|").append("latlng:")
                                .append(originLatitude).append(",").append(originLongitude);
                    }else if(!TextUtils.isEmpty(originName)){
                        sb.append("&origin=").append(originName);
                    }else if(!TextUtils.isEmpty(originLatitude) &&
                            !TextUtils.isEmpty(originLongitude)){
                        sb.append("&origin=latlng:").append(originLatitude)
                                .append(",").append(originLongitude);
                    }

                    // The destination uses the same three-level priority as the origin.
                    if(!TextUtils.isEmpty(destinationName) &&
                            !TextUtils.isEmpty(destinationLatitude) &&
                            !TextUtils.isEmpty(destinationLongitude)){
                        sb.append("&destination=name:").append(destinationName)
                                .append("|").append("latlng:")
                                .append(destinationLatitude).append(",").append(destinationLongitude);
                    }else if(!TextUtils.isEmpty(destinationName)){
                        sb.append("&destination=").append(destinationName);
                    }else if(!TextUtils.isEmpty(destinationLatitude) &&
                            !TextUtils.isEmpty(destinationLongitude)){
                        sb.append("&destination=latlng:").append(destinationLatitude)
                                .append(",").append(destinationLongitude);
                    }
                    break;

                case PKG_TX_MAP:

                    sb.append("qqmap://map/routeplan?type=drive");

                    // This case sends coord_type=1 whatever coordType was passed in.
                    sb.append("&coord_type=1");//1：gps（gps平面角度），5：gcj，6：sogou，7：baidu，8：mapbar

                    // Here the name and the coordinates go in separate parameters. Name N with
                    // latitude 30 and longitude 120 gives "&from=N&fromcoord=30,120", and the
                    // destination follows the same pattern with to and tocoord.
                    if(!TextUtils.isEmpty(originName) &&
                            !TextUtils.isEmpty(originLatitude) &&
                            !TextUtils.isEmpty(originLongitude)){
                        sb.append("&from=").append(originName)
                                .append("&fromcoord=").append(originLatitude)
                                .append(",").append(originLongitude);
                    }else if(!TextUtils.isEmpty(originName)){
                        sb.append("&from=").append(originName);
                    }else if(!TextUtils.isEmpty(originLatitude) &&
                            !TextUtils.isEmpty(originLongitude)){
                        sb.append("&fromcoord=").append(originLatitude)
                                .append(",").append(originLongitude);
                    }

                    if(!TextUtils.isEmpty(destinationName) &&
                            !TextUtils.isEmpty(destinationLatitude) &&
                            !TextUtils.isEmpty(destinationLongitude)){
                        sb.append("&to=").append(destinationName)
                                .append("&tocoord=").append(destinationLatitude)
                                .append(",").append(destinationLongitude);
                    }else if(!TextUtils.isEmpty(destinationName)){
                        sb.append("&to=").append(destinationName);
                    }else if(!TextUtils.isEmpty(destinationLatitude) &&
                            !TextUtils.isEmpty(destinationLongitude)){
                        sb.append("&tocoord=").append(destinationLatitude)
                                .append(",").append(destinationLongitude);
                    }
                    break;
            }

            // 200 means only that startActivity returned without an exception. An exception such
            // as no activity handling the URI is caught and returned as 202.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
            context.startActivity(intent);
            return 200;
        } catch (Exception e) {
            return 202;
        }

    }

    /**
     * The list keeps a fixed order (GD, BD, TX, then SG) and holds only installed packages. An
     * empty list means none of the four is installed.
     */
    public static List<String> getMapList(Context context){

        List<String> mapPkgList = new ArrayList<>();

        if (checkMapAppsIsExist(context, PKG_GD_MAP)) {
            mapPkgList.add(PKG_GD_MAP);
        }

        if (checkMapAppsIsExist(context, PKG_BD_MAP)) {
            mapPkgList.add(PKG_BD_MAP);
        }

        if (checkMapAppsIsExist(context, PKG_TX_MAP)) {
            mapPkgList.add(PKG_TX_MAP);
        }

        if (checkMapAppsIsExist(context, PKG_SG_MAP)) {
            mapPkgList.add(PKG_SG_MAP);
        }

        return mapPkgList;
    }

    public static boolean checkMapAppsIsExist(Context context, String packageName) {

        PackageInfo packageInfo = null;

        try {
            // For an absent package, getPackageInfo throws NameNotFoundException. The catch block
            // leaves packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo != null ? true : false;
    }
}
