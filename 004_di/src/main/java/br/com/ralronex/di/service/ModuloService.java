/*
 * Manages system modules (Modulo). It blocks deletion, records last access per user and module in
 * the Siscop tables, and splits module searches into two groups by id. One group is the ids listed
 * in the console Modulo enum, the other is everything else. Each search builds an RSQL string,
 * runs it through the inherited findByRsql, and maps each result to an id/description DTO.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.siscop.SiscopUsuario;
import br.com.ralronex.di.domain.siscop.SiscopUsuarioModulo;
import br.com.ralronex.di.repository.Modulos;
import br.com.ralronex.di.service.support.UnicoCrudService;
import br.com.ralronex.unico.client.dto.ModuloDTO;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class ModuloService extends UnicoCrudService<Modulo, Long> {
	
	@PersistenceContext
	private EntityManager em;
	
	@Autowired
	private Modulos modulos;
	
	@Override
	@PreAuthorize("denyAll")
	public void delete(Modulo entity) {
		super.delete(entity);
	}
	
	/**
	 * The authenticated overload is blocked the same way, so neither delete path is reachable
	 * through the proxy.
	 */
	@Override
	@PreAuthorize("denyAll")
	public void delete(Modulo entity, Authentication authentication) {
		super.delete(entity, authentication);
	}
	
	/**
	 * Finds the Siscop users with the given id. For each one, it stamps the first of their modules
	 * whose ModuloEnum matches moduloEnum with the current time, then merges the change. The same
	 * timestamp is returned even when no user or matching module exists.
	 */
	public LocalDateTime updateSiscopLastLogin(String usuario, String moduloEnum) {
		List<SiscopUsuario> siscopUsuarios = em.createQuery("from SiscopUsuario where id = :usuario", SiscopUsuario.class)
												.setParameter("usuario", usuario)
												.getResultList();
		
        // One timestamp is taken before the loop, so every updated module and the return value
        // share it.
        LocalDateTime now = LocalDateTime.now();
        
		if (!siscopUsuarios.isEmpty()) {
			
			for (SiscopUsuario siscopUsuario : siscopUsuarios) {
			
				Optional<SiscopUsuarioModulo> modulo = siscopUsuario.getModulos()
																	.stream()
																	.filter(m -> ModuloEnum.getByValue(m.getPk().getModulo().getId()).equals(ModuloEnum.getByValue(moduloEnum)))
																	.findFirst();
				
				if (modulo.isPresent()) {
					modulo.get().setUltimoAcesso(now);
					// merge writes the changed access time through the persistence context.
					em.merge(modulo.get());
				}	
			}
		}
		
		return now;
	}
	
	public List<Modulo> findAllByHashStringIsNull() {
        return modulos.findAllByHashStringIsNull();
    }
	
	public Page<ModuloDTO> findModulosAise(String search, Pageable pageable) {
		return findModulosByOxyFilter(search, pageable, false);
	}
	
	public Page<ModuloDTO> findModulosOxy(String search, Pageable pageable) {
		return findModulosByOxyFilter(search, pageable, true);
	}
	
	/**
	 * Example: with enum codes {3, 7} and search "12", the query is
	 * id=in=(3,7);(id==12,descricao=="*12*"). In RSQL, ";" means AND and "," means OR. The non-Oxy
	 * case uses id=out=. A blank search adds no extra filter.
	 */
	private Page<ModuloDTO> findModulosByOxyFilter(String search, Pageable pageable, boolean isOxy) {
		Set<Long> oxyCodigos = buildOxyCodigos();
		var codigosStr =
			oxyCodigos.stream()
						.map(Object::toString)
				 		.collect(Collectors.joining(","));
		
		var rsql = new StringBuilder();
		rsql
			.append(isOxy ? "id=in=(" : "id=out=(")
			.append(codigosStr)
			.append(')');
		
		// Adiciona filtro de ID e descrição se houver search
        if (StringUtils.isNotBlank(search)) {
        	// Escapa barras e aspas para o termo não sair do valor entre aspas no RSQL
        	String termo = search.replace("\\", "\\\\").replace("\"", "\\\"");
        	 // Se search for numérico, concatena condição de id
            if (StringUtils.isNumeric(search)) {
                // A numeric search matches either the exact id or a description containing the
                // digits. The raw search text is safe to append as an id because it contains only
                // digits.
                rsql.append(";(id==").append(search)
                    .append(",descricao==\"*").append(termo).append("*\")");
            }
            // Se não é numérico, adiciona apenas filtro de descrição
            else {
            	// Non-numeric text filters on description only, using wildcard matching on the
            	// escaped term.
            	rsql.append(";descricao==\"*").append(termo).append("*\"");
        	}
        }
		
			// Only id and description are copied into each DTO.
			return findByRsql(rsql.toString(), pageable).map(m -> ModuloDTO.builder().id(m.getId()).descricao(m.getDescricao()).build());
		}
	
	/**
	 * Enum entries with an empty code are skipped. Each remaining code is parsed as a Long into a
	 * set, which drops duplicates.
	 */
	private Set<Long> buildOxyCodigos() {
		return 
				Arrays.stream(br.com.ralronex.console.dto.Modulo.values())
						.filter(m -> !m.getCodigo().isEmpty())
						.map(m -> Long.parseLong(m.getCodigo()))
						.collect(Collectors.toSet());
	}
}
