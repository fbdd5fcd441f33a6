/*
 * Passes the generic type List<DocumentsNumber> to Jackson so a JSON array is read into that list
 * type.
 */
package com.solreno.idauthme.view.confirmation;

import com.solreno.idauthme.data.models.DocumentsNumber;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

class DocumentsNumberTypeReference extends TypeReference<List<DocumentsNumber>> {
}
