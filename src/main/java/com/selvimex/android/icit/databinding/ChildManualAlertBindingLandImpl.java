/*
 * Uses the same fourteen ids at the same slots as ChildManualAlertBindingImpl, so the shared
 * ChildManualAlertBinding fields receive views of identical classes whichever subclass is used.
 * Construction looks the views up once and marks the binding dirty. From then on only mDirtyFlags
 * changes: invalidateAll raises it and executeBindings zeroes it.
 */
package com.selvimex.android.icit.databinding;
import com.selvimex.android.icit.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class ChildManualAlertBindingLandImpl extends ChildManualAlertBinding  {

    /**
     * Slots 2 and 5 map to ConstraintLayouts, 3 and 6 to ImageViews, and every other slot to a
     * TextView, as the casts in the private constructor require.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvChildInfo, 1);
        sViewsWithIds.put(R.id.clAttend, 2);
        sViewsWithIds.put(R.id.ivAttend, 3);
        sViewsWithIds.put(R.id.tvAttend, 4);
        sViewsWithIds.put(R.id.clGoHome, 5);
        sViewsWithIds.put(R.id.ivGoHome, 6);
        sViewsWithIds.put(R.id.tvGoHome, 7);
        sViewsWithIds.put(R.id.tvTime, 8);
        sViewsWithIds.put(R.id.tvNoCard, 9);
        sViewsWithIds.put(R.id.tvNoCheck, 10);
        sViewsWithIds.put(R.id.tvNoRfid, 11);
        sViewsWithIds.put(R.id.tvNoti, 12);
        sViewsWithIds.put(R.id.tvCancel, 13);
        sViewsWithIds.put(R.id.tvSubmit, 14);
    }

    public ChildManualAlertBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Indices run from 0 to 14, hence fifteen slots. Any id the inflated tree lacks leaves
        // null in its slot and in the field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private ChildManualAlertBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Stores this binding in the root view's tag so it can be looked up again from that view.
        // invalidateAll then schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero covers both the initial all-ones value and the 1 written by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so any id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
