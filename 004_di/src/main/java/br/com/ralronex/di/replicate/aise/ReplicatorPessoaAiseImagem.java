/*
 * Copies a person's images between the unified Pessoa and the legacy AisePessoa, in either
 * direction, and rebuilds the target image list from scratch each time. createLegadoImagem numbers
 * the legacy images 1, 2, 3… in source order and stores the principal image's number as the legacy
 * image sequence. createUnicoImagem reverses this by flagging as principal the image whose number
 * equals that sequence.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaImagem;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.aise.AisePessoaImagePK;
import br.com.ralronex.di.domain.aise.AisePessoaImagem;

public class ReplicatorPessoaAiseImagem {

    public void createLegadoImagem(AisePessoa legado, Pessoa unico) {
        legado.getImagens().clear();
        // Resetting the sequence means it stays null when no unified image is principal.
        legado.setSequenciaImagem(null);
        long codigo = 1L;
        for (PessoaImagem pessoaImagem : unico.getImagens()) {
            AisePessoaImagem aisePessoaImagem = new AisePessoaImagem();
            aisePessoaImagem.setArquivo(pessoaImagem.getArquivo());
            AisePessoaImagePK pk = aisePessoaImagem.getPk();
            // With three images where the second is principal, the codes are 1, 2 and 3 and the
            // sequence becomes 2; if several are principal, the last one wins.
            long codigoAtual = codigo;
            codigo++;
            pk.setCodigo(codigoAtual);
            aisePessoaImagem.getPk().setPessoa(legado);
            if (pessoaImagem.getPrincipal()) {
                legado.setSequenciaImagem(aisePessoaImagem.getPk().getCodigo());
            }
            legado.getImagens().add(aisePessoaImagem);
        }
    }

    public void createUnicoImagem(AisePessoa legado, Pessoa unico) {

        unico.getImagens().clear();
        for (AisePessoaImagem aisePessoaImagem : legado.getImagens()) {
            PessoaImagem pessoaImagem = new PessoaImagem();
            pessoaImagem.setArquivo(aisePessoaImagem.getArquivo());

            // A null sequence matches no code, so no unified image ends up principal.
            boolean principal = aisePessoaImagem.getPk().getCodigo().equals(legado.getSequenciaImagem());

            pessoaImagem.setPrincipal(principal);
            unico.getImagens().add(pessoaImagem);
        }
    }



}
