/*
 * Kinds of annotation placed on a document, each paired with a fixed label read through
 * getActionPastName.
 */
package br.com.ralronex.signer.enums;

import lombok.Getter;

@Getter
public enum AnnotateType {

    SIGNATURE("Assinado"),
    INITIALS("Rubricado"),
    SIGN_DATE("Data inserida"),
    NAME("Nome inserido"),
    TEXT_FIELD("Texto preenchido"),
    CHECKBOX("Caixa de assinalar visualizada"),
    DATE("Data preenchida");

    AnnotateType(final String actionPastName) {
        this.actionPastName = actionPastName;
    }

    private final String actionPastName;

}
