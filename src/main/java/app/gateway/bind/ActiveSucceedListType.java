/*
 * Captures the generic type List<ActiveSucceed> in a TypeToken subclass, so BatchActiveCallback
 * can have Gson rebuild the success_list entries as typed objects.
 */
package app.gateway.bind;

import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;

import java.util.List;

public class ActiveSucceedListType extends TypeToken<List<ActiveSucceed>> {
    public ActiveSucceedListType(BatchActiveCallback callback) {
    }
}
