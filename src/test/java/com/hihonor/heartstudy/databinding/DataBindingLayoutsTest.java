/*
 * Checks the data-binding layouts: it reads the layout table from DataBinderMapperImpl by
 * reflection, inflates each entry in one shared host activity, runs its pending bindings, then
 * reflects over the binding class's public final instance fields and reports any left null.
 * Failures are gathered as text rather than thrown one layout at a time, so a single run names
 * every broken layout. The host activity lives in a static field, is created on first inflate, is
 * reused for the rest of the test and is cleared after each test.
 */
package com.hihonor.heartstudy.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseIntArray;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.DataBinderMapperImpl;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartDayDataListActivity;

import base.security.SoftwareAndroidKeyStore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout the app's data-binding mapper knows inflates through DataBindingUtil (androidx's merged mapper ->
 * com.hihonor.heartstudy.DataBinderMapperImpl -> the *BindingImpl) and binds each view its binding class holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
    /**
     * Created lazily by inflate and shared by every layout of one test. tearDown clears it so the
     * next test builds its own.
     */
    private static Activity host;

    @BeforeClass
    public static void installKeyStore() {
        SoftwareAndroidKeyStore.install();
    }

    @After
    public void tearDown() {
        host = null;
    }

    @Test
    public void everyMappedLayoutInflatesAndBindsItsViews() throws Exception {
        // The count of 30 pins the mapper's table, so adding or removing a bound layout means
        // changing this number.
        SparseIntArray layouts = mappedLayouts();
        assertEquals(30, layouts.size());
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            // Only each entry's key, the layout id, is used. The field named view is exempted, but
            // only when the layout is fragment_measure_day.
            failures.addAll(inflateAndBind(layouts.keyAt(i), "view"));
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeDayLayoutBindsItsOwnViews() throws Exception {
        // With the land qualifier the mapper must choose the landscape implementation, in which
        // clMeasureData2 may stay null and is skipped.
        ViewDataBinding binding = inflate(R.layout.fragment_measure_day);
        assertTrue(binding instanceof FragmentMeasureDayBindingLandImpl);
        List<String> failures = inflateAndBind(R.layout.fragment_measure_day, "clMeasureData2");
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static SparseIntArray mappedLayouts() throws Exception {
        // Reads the private static lookup table of the generated mapper. The field name must match
        // the generated code exactly.
        Field lookup = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        lookup.setAccessible(true);
        return (SparseIntArray) lookup.get(null);
    }

    /** Inflates in an activity of the app: some blocks (HeartMeasureDataListBlock) page fragments of their host. */
    private static ViewDataBinding inflate(int layoutId) {
        // Built from HeartDayDataListActivity with arguments 0, 0 and true. The FrameLayout parent
        // only supplies layout params, because attachToRoot is false.
        if (host == null) {
            host = Robolectric.buildActivity(HeartDayDataListActivity.class, HeartDayDataListActivity.createIntent(
                    RuntimeEnvironment.getApplication(), 0, 0, true)).setup().get();
        }
        return DataBindingUtil.inflate(host.getLayoutInflater(), layoutId, new FrameLayout(host), false);
    }

    /** Inflates and binds one layout; names the views left unbound, except those the layout leaves out by design. */
    private static List<String> inflateAndBind(int layoutId, String... absentByDesign) {
        String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layoutId);
        List<String> failures = new ArrayList<>();
        ViewDataBinding binding;
        try {
            binding = inflate(layoutId);
            assertNotNull(binding);
            binding.executePendingBindings();
        } catch (Throwable e) {
            // Walks down to the innermost cause and reports its first stack frame, so the message
            // points at where that exception was thrown rather than only at the wrapper.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            failures.add(name + ": " + e + "\n  caused by " + cause + " at " + cause.getStackTrace()[0]);
            return failures;
        }
        // The superclass is the binding class that declares the view fields, and the runtime class
        // is its Impl subclass.
        Class<?> bindingClass = binding.getClass().getSuperclass();
        for (Field field : bindingClass.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Only public final instance fields are checked. The absentByDesign names are skipped
            // only for fragment_measure_day, so an exemption never hides a null in another layout.
            if (!Modifier.isPublic(mod) || !Modifier.isFinal(mod) || Modifier.isStatic(mod)
                    || (name.equals("fragment_measure_day") && Arrays.asList(absentByDesign).contains(field.getName()))) {
                continue;
            }
            try {
                if (field.get(binding) == null) {
                    failures.add(name + ": " + bindingClass.getSimpleName() + "." + field.getName() + " is null");
                }
            } catch (IllegalAccessException e) {
                failures.add(name + ": " + e);
            }
        }
        return failures;
    }
}
