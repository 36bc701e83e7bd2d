/*
 * Lets the user pick one of up to four installed navigation apps and sends it a route request
 * built from the given coordinates and name. navigateToDestination checks four package names and
 * adds an entry for each one found; each entry's id (0 to 3) decides which intent is built. If no
 * package is found, a toast is shown and nothing else happens. Otherwise a dialog lists the
 * entries, and its listener turns the tapped position back into an id and starts a VIEW intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonTypeDialog;

public class MapNavigator {
//com.baidu.BaiduMap
//com.google.android.apps.maps
//com.autonavi.minimap
//com.tencent.map
    public static void navigateToDestination(Context context, String currentLat, String currentLng, String destinationName) {
        // Ids stay fixed per app even when earlier apps are missing, so an entry's position in
        // this list and its id can differ.
        List<CommonTypeEntity> list = new ArrayList<>();
         if (AppUtil.checkThirdAppsIsExist(context, "com.baidu.BaiduMap")) {
            CommonTypeEntity bean = new CommonTypeEntity();
            bean.setId(0);
            bean.setName(context.getString(R.string.baidu_map));
            list.add(bean);
        }
        if (AppUtil.checkThirdAppsIsExist(context, "com.google.android.apps.maps")) {
            CommonTypeEntity bean = new CommonTypeEntity();
            bean.setId(1);
            bean.setName(context.getString(R.string.google_map));
             list.add(bean);
        }
        if (AppUtil.checkThirdAppsIsExist(context, "com.autonavi.minimap")) {
            CommonTypeEntity bean = new CommonTypeEntity();
            bean.setId(2);
            bean.setName(context.getString(R.string.auto_navi_ap));
             list.add(bean);
        }
        if (AppUtil.checkThirdAppsIsExist(context, "com.tencent.map")) {
            CommonTypeEntity bean = new CommonTypeEntity();
            bean.setId(3);
            bean.setName(context.getString(R.string.tencent_map));
             list.add(bean);
        }
        // Reached when none of the four package checks passed; no dialog is created in that case.
        if (list.isEmpty()) {
            WKToast.show(context, context.getString(R.string.no_map_can_use));
            return;
        }
        CommonTypeDialog typeDialog = new CommonTypeDialog(context, list);
        typeDialog.setListener((position) -> {
            // The switch uses the id stored in the tapped entry, not the position. Example: if
            // only ids 1 and 3 were added, tapping position 1 reads id 3 and runs the last branch.
            switch (list.get(position).getId()){
                case 0:
                    // startActivity throws ActivityNotFoundException when no activity accepts the
                    // URI; each branch catches it and only prints the stack trace.
                    try {
                        // Every route request sends currentLat and currentLng as the destination
                        // coordinates; destinationName is URL encoded before it is concatenated.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("baidumap://map/direction?destination=latlng:" + currentLat + "," + currentLng + "|name:" + Uri.encode(destinationName) + "&mode=driving&src=" + AppUtil.getAppPackageName(context)));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + currentLat + "," + currentLng + "(" + Uri.encode(destinationName) + ")"));
                          intent.addFlags(0);
                          // Binding the intent to this class inside the package checked for id 1
                          // makes that app handle the web-style URI instead of any other app that
                          // claims it.
                          intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                          context.startActivity(intent);
                    } catch (Exception e) {
                          e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // dlat and dlon carry the two coordinates and dname carries the encoded
                        // name; the parameters are joined by plain concatenation.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("amapuri://route/plan/?dlat=" + currentLat + "&dlon=" + currentLng + "&dname=" + Uri.encode(destinationName) + "&dev=0&t=0"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        // tocoord takes latitude and longitude as one comma-joined pair, the same
                        // order as the other branches.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&tocoord=" + currentLat + "," + currentLng + "&to=" + Uri.encode(destinationName)));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        });
        // The listener is set before the dialog is shown, so the first tap already reaches the
        // switch.
        typeDialog.show();
    }
}
