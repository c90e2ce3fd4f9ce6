/*
 * Static checks that add RH-specific violations for a natural person to a list owned by the
 * caller, instead of throwing. The public entry first decides whether the RH rules apply at all.
 * It then checks sex, marital status and skin colour on the common RH data, and finally education
 * level and birth date on the person.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaRHComum;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class PessoaRhUtils {

    private PessoaRhUtils() {
    }

    public static void validateRequiredFieldsRH(Pessoa entity, List<EloViolation> violations) {

        // RH rules apply only when pessoal is TRUE, the type is FISICA, RH data exists, the PIS is
        // not blank and protocolo is exactly FALSE; a null protocolo or a blank PIS skips every
        // check.
        if (!Boolean.TRUE.equals(entity.getPessoal()) || !TipoPessoa.FISICA.equals(entity.getTipoPessoa())
                || entity.getRh() == null || !StringUtils.isNotBlank(entity.getPis()) || !Boolean.FALSE.equals(entity.getProtocolo())) {
            return;
        }
        validateComumRh(entity, violations);

        if (entity.getEscolaridade() == null) {
            violations.add(new EloViolation("Grau de Instrução deve Ser Preenchido", "Grau de Instrução:", "escolaridade", Pessoa.class));
        }

        if (entity.getDataNascimento() == null) {
            violations.add(new EloViolation("Data de Nascimento deve Ser Preenchido", "Data de Nascimento:", "dataNascimento",
                    Pessoa.class));
        }

    }

    private static void validateComumRh(Pessoa entity, List<EloViolation> violations) {

        // Each field gets its own violation, so a missing common block yields all three messages
        // at once.
        if (isNullRHComum(entity) || entity.getRh().getComum().getSexo() == null) {
            violations.add(new EloViolation("Sexo deve Ser Preenchido", "Sexo RH:", "sexo", PessoaRHComum.class));
        }

        if (isNullRHComum(entity) || entity.getRh().getComum().getEstadoCivil() == null) {
            violations.add(new EloViolation("Estado Cívil deve Ser Preenchido", "Estado Cívil RH:", "estadoCivil", PessoaRHComum.class));

        }

        if (isNullRHComum(entity) || entity.getRh().getComum().getCor() == null) {
            violations.add(new EloViolation("Cor da Pele deve Ser Preenchido", "Cor da Pele :", "cor", PessoaRHComum.class));

        }
    }

    private static boolean isNullRHComum(Pessoa entity) {
        return entity.getRh() == null || entity.getRh().getComum() == null;
    }

}
