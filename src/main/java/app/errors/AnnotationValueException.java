package app.errors;

import java.lang.annotation.Annotation;

import model.Element;

public class AnnotationValueException extends Exception {
    public AnnotationValueException(Element<?> type, Class<? extends Annotation> annotation, String message) {
        // Example: annotation Inject, name "User", message "must be set" gives "The @Inject 'User'
        // must be set".
        super(String.format("The @%s '%s' %s", annotation.getSimpleName(), type.getName(), message));
    }
}
