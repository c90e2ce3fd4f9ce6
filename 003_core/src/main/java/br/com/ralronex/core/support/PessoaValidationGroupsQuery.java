package br.com.ralronex.core.support;

import java.util.List;

/**
 * Entity that chooses extra validation groups from its own state.
 */
public interface PessoaValidationGroupsQuery {

	List<Class<?>> queryValidationsGroup();
}
