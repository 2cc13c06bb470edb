package ai.cyrifen.sdk.data.models;

/**
 * Optional features a host app can enable in its CyrifenConfiguration.
 */
public enum CyrifenFeature {
    GDPR_CONSENT,
    LOCATION_PERMISSION
}
