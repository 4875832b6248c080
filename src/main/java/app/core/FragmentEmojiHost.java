/*
 * Each method casts the four untyped fields to whatever its role needs, so an instance supports
 * only the methods that match how its fields were filled. The two-argument constructor reads an
 * offset-encoded metadata table from a ByteBuffer into a char array of code points and a
 * MetadataNode. makeActive and makeInactive maintain the who-keyed holder map that the fragment
 * lookups read. The action mode methods reuse cached wrappers before forwarding to an
 * ActionMode.Callback.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import a11y.AccessibilityAction;
import accessibility.ViewCommand;
import actionmode.ActionModeWrapper;
import actionmode.SupportActionMode;
import backends.TaskBackends;
import checks.Requirements;
import emojidata.MetadataTable;
import inject.InstanceProvider;
import maps.SimpleKeyMap;
import menuitem.ExtendedMenuItem;
import menus.MenuItemWrapper;
import menus.MenuModel;
import menus.MenuWrapper;
import providers.ObjectProvider;
import storage.TaskStore;
import support.CachingProvider;
import support.MetadataRecord;
import support.ViewAccessibility;
import tasks.TaskDispatcher;
import tasks.TaskScheduler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Shared holder whose four fields take different roles depending on use: emoji metadata,
 * the fragment store, action mode callbacks, pager accessibility actions and a task
 * dispatcher factory.
 */
public final class FragmentEmojiHost implements ObjectProvider {

    /**
     * Holds the MetadataNode filled by the constructor, or the ArrayList of ActionModeWrapper for
     * the action mode methods, or the CachingProvider of the TaskScheduler for get.
     */
    public Object cache;
    /**
     * Holds the char array with two slots per entry, or the HashMap from who to
     * FragmentStateHolder, or the Context for new wrappers, or the previous-page command, or the
     * TaskBackends provider.
     */
    public Object activeFragments;
    /**
     * Holds the Typeface in the constructor, RetainedFragments in makeInactive, the SimpleKeyMap
     * menu cache in onCreateActionMenu, the ViewPager2 in updatePageNavigation, or the TaskStore
     * provider in get.
     */
    public Object owner;
    /**
     * Holds the MetadataTable in the constructor, or the ArrayList of added fragments, the
     * ActionMode.Callback, the next-page command, or the Executor provider in get.
     */
    public Object listeners;

    /**
     * Reads field 6 of the table, a vector, to size the code point array, then walks its entries
     * to fill both the array and the MetadataNode.
     */
    public FragmentEmojiHost(Typeface typeface, MetadataTable metadataRepoBuffer) {
        this.owner = typeface;
        this.listeners = metadataRepoBuffer;
        this.cache = new androidx.emoji2.text.MetadataNode(1024);
        // Length of the metadata vector
        final int compatAdded = metadataRepoBuffer.fieldOffset(6);
        final int capacity;
        if (compatAdded != 0) {
            // Offsets are relative: field offset plus position locates an int, and that int added
            // to that location gives the vector start, whose first int is the count. For example,
            // with offset 8 and position 100 the int at 108 holds 20, so the count is read at 128.
            int vectorOffset = compatAdded + metadataRepoBuffer.position;
            int vectorStart = ((ByteBuffer) metadataRepoBuffer.buffer).getInt(vectorOffset) + vectorOffset;
            capacity = ((ByteBuffer) metadataRepoBuffer.buffer).getInt(vectorStart);
        } else {
            capacity = 0;
        }
        // Two chars per entry leave room for a surrogate pair; for example, 10 entries give 20
        // chars.
        activeFragments = new char[capacity * 2];
        // Recomputed the same way from the same buffer, so containerSize equals capacity and each
        // entry's slots fall inside the array.
        final int count = metadataRepoBuffer.fieldOffset(6);
        final int containerSize;
        if (count != 0) {
            int vectorOffset = count + metadataRepoBuffer.position;
            int vectorStart = ((ByteBuffer) metadataRepoBuffer.buffer).getInt(vectorOffset) + vectorOffset;
            containerSize = ((ByteBuffer) metadataRepoBuffer.buffer).getInt(vectorStart);
        } else {
            containerSize = 0;
        }
        for (int i = 0; i < containerSize; i++) {
            final androidx.emoji2.text.EmojiGlyph emojiMetadata = new androidx.emoji2.text.EmojiGlyph(this, i);
            final MetadataRecord record = emojiMetadata.getMetadataItem();
            final int offset = record.fieldOffset(4);
            // Field 4 of the record holds the entry's code point; when that field is absent
            // (offset 0), the code point is 0.
            final int end = (offset != 0) ? ((ByteBuffer) record.buffer).getInt(offset + record.position) : 0;
            // Entry i owns chars i*2 and i*2+1; for example, entry 3 writes at 6 and 7.
            final int start = i * 2;
            // toChars writes one char for a code point below U+10000 and two for a larger one, so
            // the second slot can stay zero.
            Character.toChars(end, (char[]) activeFragments, start);
            // getCodepointsLength() must be positive so that cmp is at least 0; a value of 1 gives 0.
            Requirements.checkArgument("invalid metadata codepoint length", emojiMetadata.getCodepointsLength() > 0);
            final int cmp = emojiMetadata.getCodepointsLength() - 1;
            ((androidx.emoji2.text.MetadataNode) cache).put(emojiMetadata, 0, cmp);
        }
    }

    /**
     * Rejects a fragment that is already in the list by equals, then appends it under the list's
     * monitor. The duplicate check runs before that lock is taken.
     */
    public void addFragment(androidx.fragment.app.FragmentRecord fragment) {
        if (((ArrayList<androidx.fragment.app.FragmentRecord>) listeners).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (((ArrayList<androidx.fragment.app.FragmentRecord>) listeners)) {
            ((ArrayList<androidx.fragment.app.FragmentRecord>) listeners).add(fragment);
        }
        fragment.added = true;
    }

    /** Returns the active fragment stored under the given key. */
    public androidx.fragment.app.FragmentRecord findActiveFragment(String who) {
        androidx.fragment.app.FragmentStateHolder fsh = ((HashMap<String, androidx.fragment.app.FragmentStateHolder>) activeFragments).get(who);
        return fsh != null ? fsh.fragment : null;
    }

    /**
     * For each non-null holder, a fragment whose who equals the tag is returned; otherwise its
     * child manager's store is searched recursively. The first non-null hit wins, in HashMap
     * iteration order, which is unspecified.
     */
    public androidx.fragment.app.FragmentRecord findFragmentByTag(String tag) {
        for (androidx.fragment.app.FragmentStateHolder fsh : ((HashMap<String, androidx.fragment.app.FragmentStateHolder>) activeFragments).values()) {
            if (fsh != null) {
                androidx.fragment.app.FragmentRecord f = fsh.fragment;
                if (!tag.equals(f.who)) {
                    f = f.childManager.fragmentStore.findFragmentByTag(tag);
                }
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Matches by identity of the wrapped mode, so repeated callbacks for one mode share a wrapper.
     * A miss appends a new wrapper built with the Context in activeFragments.
     */
    public ActionModeWrapper getOrCreateWrapper(SupportActionMode mode) {
        ArrayList<ActionModeWrapper> actionModes = (ArrayList<ActionModeWrapper>) cache;
        int count = actionModes.size();
        for (int i = 0; i < count; i++) {
            ActionModeWrapper mode1 = actionModes.get(i);
            if (mode1 != null && mode1.wrappedMode == mode) {
                return mode1;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) activeFragments, mode);
        actionModes.add(wrapper);
        return wrapper;
    }

    /**
     * Copies only non-null holders, so keys that makeInactive set to null are left out.
     */
    public ArrayList getActiveFragments() {
        ArrayList<androidx.fragment.app.FragmentStateHolder> activeFragments = new ArrayList<>();

        for (androidx.fragment.app.FragmentStateHolder fragmentStateHolder : ((HashMap<String, androidx.fragment.app.FragmentStateHolder>) this.activeFragments).values()) {
            if (fragmentStateHolder != null) {
                activeFragments.add(fragmentStateHolder);
            }
        }

        return activeFragments;
    }

    /** Returns the fragments of all active holders, with null for empty slots. */
    public ArrayList getFragments() {
        ArrayList<androidx.fragment.app.FragmentRecord> fragments = new ArrayList<>();

        for (androidx.fragment.app.FragmentStateHolder fragmentStateHolder : ((HashMap<String, androidx.fragment.app.FragmentStateHolder>) activeFragments).values()) {
            if (fragmentStateHolder != null) {
                fragments.add(fragmentStateHolder.fragment);
            } else {
                fragments.add(null);
            }
        }
        return fragments;
    }

    /** Returns a copy of the currently added fragments. */
    public List getAddedFragments() {
        // An empty list is answered with the shared immutable empty list without locking.
        // Otherwise the snapshot is copied under the same lock that addFragment uses.
        if (((ArrayList<androidx.fragment.app.FragmentRecord>) listeners).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (((ArrayList<androidx.fragment.app.FragmentRecord>) listeners)) {
            return new ArrayList<>((ArrayList<androidx.fragment.app.FragmentRecord>) listeners);
        }
    }

    /**
     * Builds a new TaskDispatcher on each call from the current values of the executor, backends,
     * scheduler and store providers.
     */
    @Override
    public Object get() {
        return new TaskDispatcher((Executor) ((InstanceProvider) listeners).get(), (TaskBackends) ((InstanceProvider) activeFragments).get(), (TaskScheduler) ((CachingProvider) cache).get(), (TaskStore) ((InstanceProvider) owner).get());
    }

    /**
     * Keeps the first holder stored for a who key and ignores later ones. A key that makeInactive
     * nulled out reads as null, so it can be made active again.
     */
    public void makeActive(androidx.fragment.app.FragmentStateHolder fragmentStateHolder) {
        androidx.fragment.app.FragmentRecord frag = fragmentStateHolder.fragment;
        String who = frag.who;
        if (((HashMap<String, androidx.fragment.app.FragmentStateHolder>) activeFragments).get(who) != null) {
            return;
        }
        ((HashMap<String, androidx.fragment.app.FragmentStateHolder>) activeFragments).put(frag.who, fragmentStateHolder);
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + frag);
        }
    }

    public void makeInactive(androidx.fragment.app.FragmentStateHolder fragmentStateHolder) {
        androidx.fragment.app.FragmentRecord frag = fragmentStateHolder.fragment;

        // owner is cast to RetainedFragments only when frag.retainInstance is true.
        if (frag.retainInstance) {
            ((androidx.fragment.app.RetainedFragments) owner).remove(frag);
        }

        // The key stays with a null value; logging happens only if a holder was stored.
        if (((HashMap<String, androidx.fragment.app.FragmentStateHolder>) activeFragments).put(frag.who, null) == null) {
            return;
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + frag);
        }
    }

    /**
     * Passes the mode's shared wrapper and a new MenuItemWrapper to the callback's
     * onActionItemClicked and returns its answer. The item must be an ExtendedMenuItem, or the
     * cast throws.
     */
    public boolean onMenuItemSelected(SupportActionMode mode, MenuItem item) {
        final ActionModeWrapper wrapper = getOrCreateWrapper(mode);
        return ((ActionMode.Callback) listeners).onActionItemClicked(wrapper, new MenuItemWrapper((Context) activeFragments, (ExtendedMenuItem) item));
    }

    /**
     * Menu wrappers, unlike item wrappers, are cached in owner keyed by MenuModel, so one model
     * yields the same Menu on every call.
     */
    public boolean onCreateActionMenu(SupportActionMode mode, MenuModel menu) {
        final ActionModeWrapper wrapper = getOrCreateWrapper(mode);
        SimpleKeyMap menuCache = (SimpleKeyMap) owner;
        Menu wrappedMenu = (Menu) menuCache.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) activeFragments, menu);
            menuCache.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) listeners).onCreateActionMode(wrapper, wrappedMenu);
    }

    /**
     * All four page actions are removed first, so each early return leaves none. They are added
     * back only with an adapter, at least one item and user input enabled.
     */
    public void updatePageNavigation() {
        ViewPager2 viewPager = (ViewPager2) owner;
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageLeft);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageRight);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageUp);
        ViewAccessibility.notifyStateChanged(viewPager, 0);
        ViewAccessibility.removeAction(viewPager, android.R.id.accessibilityActionPageDown);
        ViewAccessibility.notifyStateChanged(viewPager, 0);

        if (viewPager.getAdapter() == null) {
            return;
        }
        final int itemCount = viewPager.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        if (!viewPager.isUserInputEnabled()) {
            return;
        }
        final int orientation = viewPager.getOrientation();
        ViewCommand previousPageCommand = (ViewCommand) activeFragments;
        ViewCommand nextPageCommand = (ViewCommand) listeners;
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            // Layout direction 1 is right-to-left; there, forward paging is announced as page left
            // and backward paging as page right.
            final boolean isRtl = viewPager.getLayoutDirection() == 1;
            final int rightPageIdRes =
                    (isRtl) ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
            final int leftPageIdRes =
                    (isRtl) ? android.R.id.accessibilityActionPageRight : android.R.id.accessibilityActionPageLeft;
            // For example, with 5 items, item 4 gets no forward action and item 0 gets no backward
            // action; a single item gets neither.
            if (viewPager.getCurrentItem() < itemCount - 1) {
                ViewAccessibility.replaceAction(
                        viewPager,
                        new AccessibilityAction(null, rightPageIdRes, null, null),
                        nextPageCommand);
            }
            if (viewPager.getCurrentItem() > 0) {
                ViewAccessibility.replaceAction(
                        viewPager,
                        new AccessibilityAction(null, leftPageIdRes, null, null),
                        previousPageCommand);
            }
        } else {
            // Vertical pagers use page down for forward and page up for backward, with no
            // direction swap.
            if (viewPager.getCurrentItem() < itemCount - 1) {
                ViewAccessibility.replaceAction(
                        viewPager,
                        new AccessibilityAction(null, android.R.id.accessibilityActionPageDown, null, null),
                        nextPageCommand);
            }
            if (viewPager.getCurrentItem() > 0) {
                ViewAccessibility.replaceAction(
                        viewPager,
                        new AccessibilityAction(null, android.R.id.accessibilityActionPageUp, null, null),
                        previousPageCommand);
            }
        }
    }

    public FragmentEmojiHost() {}
}
