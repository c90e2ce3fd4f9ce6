/*
 * Registers a UnicoCrudService for Documento entities with Long ids and adds no members of its
 * own.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Documento;
import br.com.ralronex.di.service.support.UnicoCrudService;

import org.springframework.stereotype.Service;

@Service
public class DocumentoService extends UnicoCrudService<Documento, Long> {
}
