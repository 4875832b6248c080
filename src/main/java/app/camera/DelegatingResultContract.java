package app.camera;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Activity result contract by kind: 1 picks a document tree (Uri), 2 requests several permissions
 * (Map of permission to granted), 3 starts an activity for its result (ActivityResult).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class DelegatingResultContract extends ActivityResultContract<Object, Object> {
    public final ActivityResultContract contract;

    public DelegatingResultContract(int kind) {
        contract = kind == 1 ? new ActivityResultContracts.OpenDocumentTree()
                : kind == 2 ? new ActivityResultContracts.RequestMultiplePermissions()
                : new ActivityResultContracts.StartActivityForResult();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        return contract.getSynchronousResult(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
