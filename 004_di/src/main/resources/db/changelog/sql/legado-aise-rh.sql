-- Aise HR tables read only through SQL by AiseUnidadeService and AiseCargoService (no entity maps them).
alter table ${db.aise.schema}.rhfuncionario add column if not exists modelolotacao int8;
alter table ${db.aise.schema}.rhfuncionario add column if not exists nivellotacao int8;
alter table ${db.aise.schema}.rhfuncionario add column if not exists lotacao varchar(30);
alter table ${db.aise.schema}.rhfuncionario add column if not exists cargo varchar(20);
alter table ${db.aise.schema}.rhfuncionario add column if not exists principal varchar(1);
create table if not exists ${db.aise.schema}.rhlotacao (entidade int8 not null, modelolotacao int8 not null, nivellotacao int8 not null, lotacao varchar(30) not null, descricao varchar(150), ativo varchar(1), primary key (entidade, modelolotacao, nivellotacao, lotacao));
create table if not exists ${db.aise.schema}.rhlotacaoresponsavel (entidade int8 not null, modelolotacao int8 not null, nivellotacao int8 not null, lotacao varchar(30) not null, iniciovalidade date not null, matricula int8 not null, primary key (entidade, modelolotacao, nivellotacao, lotacao, iniciovalidade));
create table if not exists ${db.aise.schema}.rhcargo (entidade int8 not null, cargo varchar(20) not null, descricao varchar(150), primary key (entidade, cargo));
create table if not exists ${db.aise.schema}.parametroentidadeexercicio (entidade int8 not null, exercicio int8 not null, modulo varchar(2) not null, parametro varchar(60) not null, valor varchar(250), primary key (entidade, exercicio, modulo, parametro));
-- "select ... from dual" of the Aise SQL on PostgreSQL
create or replace view dual as select 'X'::varchar(1) as dummy;
