/*
 * Connects the views of one ActivityMainBinding layout variant to the same 30 fields as the other
 * main layout variant, and does no expression binding. A single mapBindings pass fills a 30-slot
 * array from the static id table; slot 0, which has no table entry, is cast to DrawerLayout, and
 * the rest follow the table's numbering. invalidateAll, hasPendingBindings and executeBindings
 * share mDirtyFlags, always reading or writing it under this object's lock.
 */
package com.selvimex.android.icit.databinding;
import com.selvimex.android.icit.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class ActivityMainBindingLandImpl extends ActivityMainBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers must equal those of the other main layout variant, since both feed the
        // same superclass parameters.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lvNavi, 1);
        sViewsWithIds.put(R.id.tvKindergardenNm, 2);
        sViewsWithIds.put(R.id.lvHome, 3);
        sViewsWithIds.put(R.id.tvTime, 4);
        sViewsWithIds.put(R.id.lvRefresh, 5);
        // guideline1, guideline2, guideline6 and guideline7 take slots 6 to 9, in that order.
        sViewsWithIds.put(R.id.guideline1, 6);
        sViewsWithIds.put(R.id.guideline2, 7);
        sViewsWithIds.put(R.id.guideline6, 8);
        sViewsWithIds.put(R.id.guideline7, 9);
        sViewsWithIds.put(R.id.tvGo, 10);
        sViewsWithIds.put(R.id.tvBack, 11);
        sViewsWithIds.put(R.id.clNotCard, 12);
        sViewsWithIds.put(R.id.clAttend, 13);
        sViewsWithIds.put(R.id.clGoHome, 14);
        sViewsWithIds.put(R.id.clCardHint1, 15);
        sViewsWithIds.put(R.id.clCardHint2, 16);
        // tvKindergardenNm2 at 17 and tvKindergardenNm at 2 are separate views with separate
        // slots.
        sViewsWithIds.put(R.id.tvKindergardenNm2, 17);
        sViewsWithIds.put(R.id.tvAttendText, 18);
        sViewsWithIds.put(R.id.tvChildCount, 19);
        sViewsWithIds.put(R.id.tvChildCount2, 20);
        sViewsWithIds.put(R.id.tvChildCount3, 21);
        sViewsWithIds.put(R.id.TvVer, 22);
        sViewsWithIds.put(R.id.tvNaviKindergardenNm, 23);
        // Slots 24 to 28 are all cast to TextView below, so the views under these ids must be
        // TextViews.
        sViewsWithIds.put(R.id.tvCheck, 24);
        sViewsWithIds.put(R.id.tvAbsent, 25);
        sViewsWithIds.put(R.id.tvLearning, 26);
        sViewsWithIds.put(R.id.tvCardInsert, 27);
        sViewsWithIds.put(R.id.tvAttendanceView, 28);
        // Highest slot is 29, so the array length is 30.
        sViewsWithIds.put(R.id.nvSetting, 29);
    }

    public ActivityMainBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is null where mapBindings could take include information; the layout
        // has none.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, null, sViewsWithIds));
    }
    private ActivityMainBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException on a type mismatch, e.g. if lvNavi at slot 1 were
        // not a LinearLayout; an id missing from the layout leaves a null field.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.LinearLayout) bindings[29]
            );
        // Tags the root with this binding so that later lookups from the view return it.
        setRootTag(root);
        // The first rebind is queued here, so a newly built binding reports pending work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used, because nothing finer-grained exists to track.
                mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run; the call is made after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Rejects every variable id, because this layout defines none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no observable ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to zero is all a rebind does here; the views keep whatever values the
            // activity gives them.
            mDirtyFlags = 0;
        }
    }

    /**
     * Initialized to all ones, then set to 0x1 by the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
