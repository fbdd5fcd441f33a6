package com.solreno.idauthme.view.biometry;

import com.solreno.idauthme.data.models.DocumentsNumber;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * Keeps a reference to the activity, so it should not outlive it.
 */
class JsonTypeReference extends TypeReference<List<DocumentsNumber>> {
    final BiometryActivity activity;

    JsonTypeReference(BiometryActivity activity) {
        this.activity = activity;
    }
}
