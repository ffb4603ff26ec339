/*
 * Connects nine TextViews of an inflated layout to the fields of ChildAbsentAlertBinding and
 * carries no data expressions. The public constructor collects the views by id and the private one
 * passes them up. After that, mDirtyFlags only records whether a rebind is pending: invalidateAll
 * sets it, and executeBindings clears it without touching any view.
 */
package com.selvimex.android.icit.databinding;
import com.selvimex.android.icit.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class ChildAbsentAlertBindingImpl extends ChildAbsentAlertBinding  {

    /**
     * Maps view id to array slot. mapBindings stores each view it finds at its slot, and slots 1
     * to 9 become the nine superclass arguments in this order.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvChildInfo, 1);
        sViewsWithIds.put(R.id.tvAccident, 2);
        sViewsWithIds.put(R.id.tvChildBirth, 3);
        sViewsWithIds.put(R.id.tvInfection, 4);
        sViewsWithIds.put(R.id.tvMicroDust, 5);
        sViewsWithIds.put(R.id.tvAnActOfGod, 6);
        sViewsWithIds.put(R.id.tvCorona, 7);
        sViewsWithIds.put(R.id.tvCancel, 8);
        sViewsWithIds.put(R.id.tvSubmit, 9);
    }

    public ChildAbsentAlertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9. A listed id that the layout lacks leaves its slot null,
        // and that null reaches the superclass field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ChildAbsentAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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

    /**
     * The initializer sets every bit, and it runs only after super returns. The constructor's
     * invalidateAll then lowers the value to 1, and any nonzero value keeps hasPendingBindings
     * true.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
