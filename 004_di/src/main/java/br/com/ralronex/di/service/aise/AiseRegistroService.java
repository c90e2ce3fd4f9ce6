/*
 * Decides whether a module's registration is still valid on a given date. It loads the module
 * entity by the enum's value, fetches that module's registration with the latest validity, and
 * compares that validity plus a grace period with the date.
 */
package br.com.ralronex.di.service.aise;

import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.domain.aise.AiseRegistro;
import br.com.ralronex.di.repository.aise.AiseRegistroRepository;

import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.EntityManager;

import org.springframework.stereotype.Service;

@Service
public class AiseRegistroService {

    private final EntityManager entityManager;

    private final AiseRegistroRepository repository;

    /**
     * Grace period in days added to the validity date. A validity 90 days before the checked date
     * still passes; one 91 days before fails.
     */
    public static final long DIAS_TOLERANCIA = 90L;

    public AiseRegistroService(EntityManager entityManager, AiseRegistroRepository repository) {
        this.entityManager = entityManager;
        this.repository = repository;
    }

    public boolean isValid(ModuloEnum modulo, LocalDate data) {

        AiseModulo aiseModulo = entityManager.find(AiseModulo.class, modulo.getValue());

        // An unknown module, or a module with no registration, gives false rather than an
        // exception.
        if (Objects.nonNull(aiseModulo)) {

            AiseRegistro registro = repository.findFirstByIdModuloOrderByIdValidadeDesc(aiseModulo);

            return (Objects.nonNull(registro) && isDataValida(data, registro));
        }

        return false;
    }

    private boolean isDataValida(LocalDate data, AiseRegistro registro) {
        LocalDate validade = registro.getId().getValidade().plusDays(DIAS_TOLERANCIA);

        // The bound is inclusive: a date exactly equal to validity plus tolerance counts as valid.
        return (validade.isAfter(data) || validade.equals(data));
    }
}
