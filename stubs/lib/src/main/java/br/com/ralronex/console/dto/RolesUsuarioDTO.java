// Stand-in for the maker's console library: roles of a user in one console entity and module.
package br.com.ralronex.console.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class RolesUsuarioDTO {

	private List<String> roles = new ArrayList<>();
}
