package br.com.ralronex.di.validation;

import br.com.ralronex.core.validation.EloValidatorAbstract;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaBanco;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class EloValidatorBancoPessoa extends EloValidatorAbstract<Pessoa> {

    public static final String MESSAGE_VALIDATE_BANCO = "Este número de banco, agência e conta já está vinculado ao credor";

    private void addViolationIfDuplicate(List<EloViolation> violations, List<PessoaBanco> listBancoPessoa) {
        // One violation per group of equal keys, not per extra copy: three identical accounts give
        // a single violation.
        if (listBancoPessoa.size() > 1) {
            violations.add(new EloViolation(MESSAGE_VALIDATE_BANCO));
        }
    }

    /**
     * The key is the account number alone when no agency is set. Otherwise it is account, agency
     * code and bank concatenated, account and agency code each prefixed by its length. For example,
     * account "123-4" with agency code "0001" gives "5:123-44:0001" followed by the bank's string form.
     */
    private String getKeyBancoPessoa(PessoaBanco bancoPessoa) {
        if (bancoPessoa.getConta().getAgencia() == null)
            return bancoPessoa.getConta().getConta();
        String conta = bancoPessoa.getConta().getConta();
        String codigo = String.valueOf(bancoPessoa.getConta().getAgencia().getCodigo());
        return conta.length() + ":" + conta + codigo.length() + ":" + codigo + bancoPessoa.getConta().getAgencia().getBanco();
    }


    protected void registerValidator() {
        registerValidator("bancosPessoa");
    }

    @Override
    public List<EloViolation> valid(Pessoa entity) {
        List<EloViolation> violations = new ArrayList<>();
        // Service accounts skip both the duplicate rule and the check-digit rule.
        if (Boolean.TRUE.equals(entity.getIsServiceAccount())) {
            return violations;
        }

        List<PessoaBanco> contas = entity.getBancosPessoa();
        Map<String, List<PessoaBanco>> map = contas.stream()
                .filter(i -> i.getConta() != null && i.getConta().getConta() != null)
                .collect(Collectors.groupingBy(i -> getKeyBancoPessoa(i)));
        map.forEach((k, v) -> addViolationIfDuplicate(violations, v));

        // valida se a conta possui digito caso informada a possibilidade como true na conta.
        for (PessoaBanco pessoaBanco : contas) {
            // Only accounts flagged to validate the digit are checked. The digit counts as present
            // if a hyphen appears anywhere in the number.
            if (pessoaBanco.getConta() != null && pessoaBanco.getConta().getConta() != null && pessoaBanco.getValidaDigito() &&
                    pessoaBanco.getConta().getConta().indexOf("-") == -1) {
                violations.add(new EloViolation("Conta Bancaria Inválida Sem '-' digito verificador", "Conta Bancaria:", "conta.agencia", PessoaBanco.class));
            }
        }

        return violations;
    }
}
