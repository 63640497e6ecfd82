package com.cyrarex.tiviewlib.view.model.tiexpandabletextview.app;

/**
 * State of a TiExpandableTextView's label: STATUS_EXPAND is the expand word of collapsed text.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
