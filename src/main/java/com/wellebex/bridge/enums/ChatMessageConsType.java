package com.wellebex.bridge.enums;

/**
 * Consultation kinds as the server names them; each goes with one MessageClassType
 * (PHOTO_TEXT with NML, TRIAGE_CONSULT with TRIAGE, GREAT_PAT with GREAT).
 */
public enum ChatMessageConsType {
    PHOTO_TEXT("PHOTO_TEXT"), TRIAGE_CONSULT("TRIAGE_CONSULT"), GREAT_PAT("GREAT_PAT");

    private final String name;

    ChatMessageConsType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
