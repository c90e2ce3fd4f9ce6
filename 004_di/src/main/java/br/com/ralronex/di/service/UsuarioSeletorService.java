/*
 * Collects a user's favorite selectors from four entity types through JPQL. Each type is loaded by
 * its own query and mapped to UsuarioSeletorDTO, and the results are joined in a fixed order:
 * aise, apice, siscop, protocolo. In cloud mode the method returns an empty list without touching
 * the EntityManager.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.aise.AiseUsuarioSeletor;
import br.com.ralronex.di.domain.apice.ApiceUsuarioSeletor;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuarioSeletor;
import br.com.ralronex.di.domain.siscop.SiscopUsuarioSeletor;
import br.com.ralronex.di.resource.dto.UnicoUsuarioSeletorMapper;
import br.com.ralronex.unico.client.dto.UsuarioSeletorDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@RequiredArgsConstructor
@Service
public class UsuarioSeletorService {

    private final EntityManager em;
    private final UnicoUsuarioSeletorMapper unicoUsuarioSeletorMapper;
    private final UnicoProperties unicoProperties;


    public List<UsuarioSeletorDTO> findUsuarioSeletorFavoritos(String usuario) {
        // The cloud flag must not be null, because it is unboxed here to choose the branch.
        if (unicoProperties.getCloud()) {
            return Collections.emptyList(); // Não há seletores no OXY Unico Cloud
        }
        List<AiseUsuarioSeletor> aiseSeletores = loadSeletores(AiseUsuarioSeletor.class, usuario);
        List<ApiceUsuarioSeletor> apiceSeletores = loadSeletores(ApiceUsuarioSeletor.class, usuario);
        List<SiscopUsuarioSeletor> siscopSeletores = loadSeletores(SiscopUsuarioSeletor.class, usuario);
        List<ProtocoloUsuarioSeletor> protocoloSeletores = loadSeletores(ProtocoloUsuarioSeletor.class, usuario);

        // Result order follows the four addAll calls, so entries are grouped by source and not
        // sorted.
        List<UsuarioSeletorDTO> dtos = new ArrayList<>();

        dtos.addAll(aiseSeletores.stream().map(unicoUsuarioSeletorMapper::toUsuarioSeletorDTO).collect(Collectors.toList()));
        dtos.addAll(apiceSeletores.stream().map(unicoUsuarioSeletorMapper::toUsuarioSeletorDTO).collect(Collectors.toList()));
        dtos.addAll(siscopSeletores.stream().map(unicoUsuarioSeletorMapper::toUsuarioSeletorDTO).collect(Collectors.toList()));
        dtos.addAll(protocoloSeletores.stream().map(unicoUsuarioSeletorMapper::toUsuarioSeletorDTO).collect(Collectors.toList()));
        return dtos;
    }

    /**
     * The JPQL entity name is taken from the class's simple name, so each class must be mapped
     * under that name; for example, AiseUsuarioSeletor yields "FROM AiseUsuarioSeletor WHERE
     * id.usuario.id = :usuario AND favorito = 'S'".
     */
    private <T> List<T> loadSeletores(Class<T> classType, String usuario) {
        StringBuilder query = new StringBuilder()
                .append("FROM ")
                .append(classType.getSimpleName())
                .append(" WHERE id.usuario.id = :usuario")
                .append(" AND favorito = 'S'");

        // The user id is bound as a parameter, not written into the query text. Only rows flagged
        // 'S' count as favorites, and a user with none gets an empty list.
        return em.createQuery(query.toString(), classType)
                .setParameter("usuario", usuario)
                .getResultList();
    }
}
