/*
 * Makes view models for a provider, but only for classes listed among the given initializers.
 */
package app.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import viewmodel.ViewModelClass;

/** Creates, through its no-argument constructor, any view model whose class it was given. */
public final class InitializerFactory implements ViewModelProvider.Factory {
    public final ViewModelClass[] initializers;

    public InitializerFactory(ViewModelClass... initializers) {
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // A match needs the exact same Class object, so a subclass of a listed class is not
        // accepted.
        for (ViewModelClass initializer : initializers) {
            if (initializer.clazz == modelClass) {
                // The model needs an accessible no-argument constructor. Any reflective failure is
                // rethrown as a RuntimeException naming the class.
                try {
                    return modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        }
        // Reached when no initializer matches, including when none were given.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
