/*
 * Decides which system module may change which parts of a person and throws a CrudServiceException
 * on the first breach. Changes arrive as path strings. A path equal to a flag key switches that
 * flag on and is checked against flagAllowChanges; any other path triggers rules built from the
 * person's state before the change. One map gives the owners of each flag and its guarded paths,
 * the other the modules allowed to change identity paths of a person carrying the flag. The whole
 * check is off when validateModulos is false.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.service.support.CrudServiceException;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.Pessoa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PessoaServiceValidateModulo {

    /**
     * Identity paths, protected according to which flags the person already carries.
     */
    private static final Set<String> BASE_NOT_ALLOWED = new HashSet<>(Arrays.asList("/nome", "/cnpjCpf", "/tipoPessoa", "/inativo"));
    private static final String PROTOCOLO = "/protocolo";
    private static final String FORNECEDOR = "/fornecedor";
    private static final String CONTRIBUINTE = "/contribuinte";
    private static final String PESSOAL = "/pessoal";

    /**
     * Modules allowed to switch each flag on and to change its guarded paths; the first module
     * listed is named as the owner in error messages.
     */
    private final Map<String, List<ModuloEnum>> flagAllowChanges;
    /**
     * Modules allowed to change the identity paths of a person that already carries the flag; it
     * has no protocolo entry.
     */
    private final Map<String, List<ModuloEnum>> flagBaseAllowChanges;

    /**
     * When true and the person is pessoal, /enderecos moves from the contributor's guarded paths
     * to the RH ones.
     */
    @Value("${ralronex.pessoaEnderecoFolha.enabled:false}")
    private Boolean enderecoAlteradoPeloRH;

    @Value("${ralronex.unico.validateModulos:true}")
    @Getter
    private Boolean validateModulos = Boolean.TRUE;

    public void setEnderecoAlteradoPeloRH(Boolean value) {
        this.enderecoAlteradoPeloRH = value;
    }

    public PessoaServiceValidateModulo() {
        flagAllowChanges = new HashMap<>();
        flagAllowChanges.put(PESSOAL, Arrays.asList(ModuloEnum.MODULO_RH));
        flagAllowChanges.put(CONTRIBUINTE, Arrays.asList(ModuloEnum.MODULO_TRIBUTARIO, ModuloEnum.MODULO_COMPRAS));
        flagAllowChanges.put(PROTOCOLO, Arrays.asList(ModuloEnum.MODULO_PROTOCOLO));
        flagAllowChanges.put(FORNECEDOR, Arrays.asList(ModuloEnum.MODULO_SISCOP, ModuloEnum.MODULO_TESOURARIA, ModuloEnum.MODULO_COMPRAS,
                ModuloEnum.MODULO_FROTAS, ModuloEnum.MODULO_ALMOXARIFADO, ModuloEnum.MODULO_PATRIMONIO, ModuloEnum.MODULO_OBRAS));

        flagBaseAllowChanges = new HashMap<>();
        flagBaseAllowChanges.put(PESSOAL, Arrays.asList(ModuloEnum.MODULO_RH));
        flagBaseAllowChanges.put(CONTRIBUINTE, Arrays.asList(ModuloEnum.MODULO_TRIBUTARIO, ModuloEnum.MODULO_COMPRAS, ModuloEnum.MODULO_SISCOP,
                ModuloEnum.MODULO_RH));
        flagBaseAllowChanges.put(FORNECEDOR, Arrays.asList(ModuloEnum.MODULO_SISCOP, ModuloEnum.MODULO_TESOURARIA, ModuloEnum.MODULO_COMPRAS,
                ModuloEnum.MODULO_FROTAS, ModuloEnum.MODULO_ALMOXARIFADO, ModuloEnum.MODULO_PATRIMONIO, ModuloEnum.MODULO_OBRAS,
                ModuloEnum.MODULO_TRIBUTARIO, ModuloEnum.MODULO_RH));
    }

    /**
     * Example: for a person with pessoal set and changes ["/nome"] from MODULO_TRIBUTARIO, "/nome"
     * is no flag key, so the flag check passes and the broader check runs. The RH identity rule
     * matches, and the thrown message lists [/nome] with the RH module description.
     */
    public void valid(Pessoa pessoaBeforeChange, ModuloEnum modulo, List<String> changes) {
        if (!this.validateModulos) return;

        validateFlagChanges(changes, modulo);

        // A change list made only of flag keys stops here after the flag check; an empty list, as
        // passed by the two-argument overload, never throws.
        if (hasChangeBeyondFlags(changes)) {

            Optional<NotAllowed> notAllowed = hasNotAllowedChanges(pessoaBeforeChange, modulo, changes);
            if (notAllowed.isPresent()) {
                // The message lists only the chosen entry's paths that occur inside some change,
                // e.g. "/rh" for a change "/rh/comum/sexo".
                List<String> paths = notAllowed.get().paths.stream().filter(p -> changes.stream().anyMatch(c -> c.contains(p)))
                        .collect(Collectors.toList());
                CrudServiceException.throwExceptionViolations(
                        Arrays.asList(new EloViolation(String.format("Alterações em %s permitidas somente no módulo %s", paths,
                                notAllowed.get().getModuloEnum().getDescricao()))));
            }
        }
    }

    private Optional<NotAllowed> hasNotAllowedChanges(Pessoa pessoaBeforeChange, ModuloEnum modulo, List<String> changes) {

        final List<NotAllowed> calculatedNotAllowedChanges = new ArrayList<>();

        // Only the first matching flag in the order pessoal, contribuinte, fornecedor adds an
        // identity rule, and each names its own owner module.
        if (pessoaBeforeChange.getPessoal() && !flagBaseAllowChanges.get(PESSOAL).contains(modulo)) {
            calculatedNotAllowedChanges.add(new NotAllowed(ModuloEnum.MODULO_RH, BASE_NOT_ALLOWED));

        } else if (pessoaBeforeChange.getContribuinte() && !flagBaseAllowChanges.get(CONTRIBUINTE).contains(modulo)) {
            calculatedNotAllowedChanges.add(new NotAllowed(ModuloEnum.MODULO_TRIBUTARIO, BASE_NOT_ALLOWED));

        } else if (pessoaBeforeChange.getFornecedor() && !flagBaseAllowChanges.get(FORNECEDOR).contains(modulo)) {
            calculatedNotAllowedChanges.add(new NotAllowed(ModuloEnum.MODULO_SISCOP, BASE_NOT_ALLOWED));
        }

        // Each call adds the flag's guarded paths when the person has the flag and the module is
        // not among its owners; only the pessoal and contribuinte keys have guarded paths, so the
        // protocolo and fornecedor calls add nothing.
        addNotAllowedChanges(pessoaBeforeChange, pessoaBeforeChange.getProtocolo(), modulo, calculatedNotAllowedChanges, PROTOCOLO);
        addNotAllowedChanges(pessoaBeforeChange, pessoaBeforeChange.getContribuinte(), modulo, calculatedNotAllowedChanges, CONTRIBUINTE);
        addNotAllowedChanges(pessoaBeforeChange, pessoaBeforeChange.getPessoal(), modulo, calculatedNotAllowedChanges, PESSOAL);
        addNotAllowedChanges(pessoaBeforeChange, pessoaBeforeChange.getFornecedor(), modulo, calculatedNotAllowedChanges, FORNECEDOR);

        // The first rule in insertion order whose paths prefix some change decides the error, so
        // identity rules win over flag rules.
        return calculatedNotAllowedChanges.stream().filter(i -> i.paths.stream().anyMatch(p -> changes.stream().anyMatch(c -> c.startsWith(p))))
                .findFirst();
    }

    private void addNotAllowedChanges(Pessoa pessoa, Boolean flag, ModuloEnum modulo, List<NotAllowed> calculatedNotAllowedChanges, String flagKey) {
        Map<String, Set<String>> notAllowedChanges = getNotAllowChangesByType(pessoa);
        if (flag && notAllowedChanges.containsKey(flagKey) && !flagAllowChanges.get(flagKey).contains(modulo)) {
            calculatedNotAllowedChanges.add(new NotAllowed(flagAllowChanges.get(flagKey).get(0), notAllowedChanges.get(flagKey)));
        }
    }

    /**
     * Built again on every call, so the current enderecoAlteradoPeloRH value and the person's
     * pessoal flag are read each time.
     */
    private Map<String, Set<String>> getNotAllowChangesByType(Pessoa pessoa) {
        Map<String, Set<String>> notAllowChangesByType = new HashMap<>();
        if (enderecoAlteradoPeloRH && pessoa.getPessoal()) {
            notAllowChangesByType.put(PESSOAL, new HashSet<>(Arrays.asList("/rh", "/bancosPessoa", "/pis", "/rg", "/enderecos")));
            notAllowChangesByType.put(CONTRIBUINTE, new HashSet<>(Arrays.asList("/ramoAtividades")));
        } else {
            notAllowChangesByType.put(PESSOAL, new HashSet<>(Arrays.asList("/rh", "/bancosPessoa", "/pis", "/rg")));
            notAllowChangesByType.put(CONTRIBUINTE, new HashSet<>(Arrays.asList("/enderecos", "/ramoAtividades")));
        }
        return notAllowChangesByType;
    }

    /**
     * Only exact flag paths are checked here; switching a flag on from a module outside its list,
     * such as /protocolo from MODULO_RH, throws at once.
     */
    private void validateFlagChanges(List<String> changes, ModuloEnum modulo) {
        for (String change : changes) {
            if (flagAllowChanges.containsKey(change) && !flagAllowChanges.get(change).contains(modulo)) {
                CrudServiceException.throwExceptionViolations(Arrays.asList(new EloViolation(String.format("Não é possível habilitar %s nesse módulo", change))));
            }
        }
    }

    public void valid(Pessoa pessoaBeforeChange, ModuloEnum modulo) {
        valid(pessoaBeforeChange, modulo, Collections.emptyList());
    }

    /**
     * True as soon as any change is not exactly a flag key; false for an empty list.
     */
    private boolean hasChangeBeyondFlags(List<String> changes) {
        for (String change : changes) {
            if (!flagAllowChanges.containsKey(change)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A module that owns some paths, together with the paths it guards; each instance is one
     * candidate error.
     */
    @ToString
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    private static class NotAllowed {
        @Getter
        private final ModuloEnum moduloEnum;
        @Getter
        private final Set<String> paths;
    }
}
