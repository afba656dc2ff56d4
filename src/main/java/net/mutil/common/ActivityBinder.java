/*
 * Fills an Activity's null View fields by reflection, looking up an id resource whose name equals
 * the field name.
 */
package net.mutil.common;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 把Activity中还为空的View字段绑定到id名与字段名相同的控件
 */
public class ActivityBinder {
    public ActivityBinder(Activity activity) {
        // getDeclaredFields covers only the runtime class, not its superclasses.
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
            try {
                field.setAccessible(true);
                // Fields that are already set, or that have no matching id, are left alone.
                if (id != 0 && field.get(activity) == null) {
                    field.set(activity, activity.findViewById(id));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
