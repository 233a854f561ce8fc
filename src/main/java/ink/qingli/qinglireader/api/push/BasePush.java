/*
 * Base push handler whose goAction does nothing. PushFactory picks a subclass.
 */
package ink.qingli.qinglireader.api.push;

import android.content.Context;

public class BasePush {
     public BasePush(){

     }
     public void goAction(Context context, String goPath, boolean isIpStart){

     }
}
