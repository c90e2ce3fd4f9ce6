// Stand-in for the maker's console library: page of a remote listing, readable from Spring's page JSON.
package br.com.ralronex.console.utils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Page<T> extends PageImpl<T> {

	private static final long serialVersionUID = 1L;

	@JsonCreator
	public Page(@JsonProperty("content") List<T> content, @JsonProperty("number") int number,
			@JsonProperty("size") int size, @JsonProperty("totalElements") long totalElements) {
		super(content == null ? Collections.emptyList() : content, pageable(number, size), totalElements);
	}

	private static Pageable pageable(int number, int size) {
		return size > 0 ? PageRequest.of(number, size) : Pageable.unpaged();
	}
}
