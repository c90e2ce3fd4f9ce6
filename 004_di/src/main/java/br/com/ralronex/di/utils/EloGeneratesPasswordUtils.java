package br.com.ralronex.di.utils;

import java.security.SecureRandom;

public final class EloGeneratesPasswordUtils {

  private static final int TAMANHO_SENHA = 10;
  private static final String MAIUSCULAS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
  private static final String MINUSCULAS = "abcdefghijkmnopqrstuvwxyz";
  private static final String DIGITOS = "23456789";
  private static final String TODOS = MAIUSCULAS + MINUSCULAS + DIGITOS;
  private static final SecureRandom RANDOM = new SecureRandom();

  private EloGeneratesPasswordUtils() {}

  /**
   * Senha aleatória de 10 caracteres com ao menos uma maiúscula, uma minúscula e um dígito.
   * Caracteres fáceis de confundir (0/O, 1/l/I) ficam de fora.
   */
  public static String randomPassword() {
    char[] senha = new char[TAMANHO_SENHA];
    senha[0] = randomChar(MAIUSCULAS);
    senha[1] = randomChar(MINUSCULAS);
    senha[2] = randomChar(DIGITOS);
    for (int i = 3; i < TAMANHO_SENHA; i++) {
      senha[i] = randomChar(TODOS);
    }
    // embaralha para que as classes obrigatórias não fiquem sempre no início
    for (int i = senha.length - 1; i > 0; i--) {
      int j = RANDOM.nextInt(i + 1);
      char tmp = senha[i];
      senha[i] = senha[j];
      senha[j] = tmp;
    }
    return new String(senha);
  }

  private static char randomChar(String caracteres) {
    return caracteres.charAt(RANDOM.nextInt(caracteres.length()));
  }
}
