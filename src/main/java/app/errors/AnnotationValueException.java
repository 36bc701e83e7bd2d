/*
 * Exception whose message names an annotation and a type. For example, annotation Deprecated, type
 * java.lang.String and message "is invalid" give "The @Deprecated 'java.lang.String' is invalid".
 */
package app.errors;

import java.lang.annotation.Annotation;

public class AnnotationValueException extends Exception {
    public AnnotationValueException(Class<?> type, Class<? extends Annotation> annotation, String message) {
        super(String.format("The @%s '%s' %s", annotation.getSimpleName(), type.getName(), message));
    }
}
