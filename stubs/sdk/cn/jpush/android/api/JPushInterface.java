// Stand-in for JPush's JPushInterface (cn.jpush.android.api). There is no push server here: the
// tags and alias the app sets are kept in this process, and each operation's result goes back to
// the app as JPush reports it, a broadcast (JPushMessageReceiver.ACTION, this package) that the
// app's JPushMessageReceiver turns into onTagOperatorResult / onAliasOperatorResult.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final Set<String> TAGS = new LinkedHashSet<>();
    private static String alias;

    /** nothing to connect to: there is no push server on this machine */
    public static void init(Context context) {
    }

    /** adds tags to the ones this device already has */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        synchronized (TAGS) {
            TAGS.addAll(tags);
        }
        Intent intent = result(context, JPushMessageReceiver.KIND_TAG, sequence);
        intent.putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<>(tags));
        context.sendBroadcast(intent);
    }

    /** replaces this device's alias */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Intent intent = result(context, JPushMessageReceiver.KIND_ALIAS, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        context.sendBroadcast(intent);
    }

    private static Intent result(Context context, String kind, int sequence) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_KIND, kind);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        return intent;
    }
}
