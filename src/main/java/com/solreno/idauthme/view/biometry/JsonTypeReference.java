package com.solreno.idauthme.view.biometry;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Keeps a reference to the activity, so it should not outlive it.
 */
class JsonTypeReference extends TypeReference {
    final BiometryActivity activity;

    JsonTypeReference(BiometryActivity activity) {
        this.activity = activity;
    }
}
