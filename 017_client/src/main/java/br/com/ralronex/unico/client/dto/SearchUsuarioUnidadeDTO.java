/*
 * A search string together with a list of unidade codes given as strings.
 */
package br.com.ralronex.unico.client.dto;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SearchUsuarioUnidadeDTO {

	private String search;
	private List<String> unidades;
}
